package com.privitec.tools.objects.scan;

/** Input of DefaultConfiguratorForPathTest: a class to persist. */
public class Kept {
	int value;
}
