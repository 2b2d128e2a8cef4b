package com.selberix.codegenerator.ejb;

/**
 * EJB generation options of a language generator. The client-side generator writes no EJB code,
 * so it holds none.
 */
public class EJBFlags {
}
