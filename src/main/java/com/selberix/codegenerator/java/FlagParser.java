/*
 * Splits a flag string on "/" and turns each piece into a key/value entry in a map. "key=value"
 * keeps the value, a bare "key" means "1", and "nokey" means "0". For example,
 * "/newcollections=1/noprimitivedatatypes" gives newcollections=1 and primitivedatatypes=0. When a
 * key repeats, the later piece wins.
 */
package com.selberix.codegenerator.java;

import com.selberix.objects.CacheException;

import java.util.ArrayList;
import java.util.HashMap;

public class FlagParser {
    HashMap mKeyValuePairs;

    public FlagParser(String flags) throws CacheException {
        ArrayList flagArray = piece(flags, "/");
        mKeyValuePairs = new HashMap();
        for (int i = 0; i < flagArray.size(); i++) {
            Pair p = makeKeyValue((String) flagArray.get(i), "=");
            mKeyValuePairs.put(p.first, p.second);
        }
    }

    public ArrayList piece(String flags, String marker) {

        int i;
        ArrayList pieces = new ArrayList();
        // Leading or doubled markers are skipped, so "//a/b" gives ["a","b"]. The remainder is
        // always added, so "" gives [""] and "a/" gives ["a",""]. An empty piece later becomes key
        // "" with value "1".
        while ((i = flags.indexOf(marker)) != -1) {
            if (i == 0) {
                flags = flags.substring(marker.length());
            } else {
                String piece = flags.substring(0, i);
                flags = flags.substring(i + marker.length());
                pieces.add(piece);
            }
        }
        pieces.add(flags);
        return pieces;
    }

    public Pair makeKeyValue(String piece, String equalSign)
            throws CacheException {
        Pair p = new Pair();
        int i = piece.indexOf(equalSign);

        // Any piece starting with "no" that also contains "=" throws; for example, "nofoo=1" is
        // rejected.
        if (i != -1 && piece.length() >= 2
                && piece.substring(0, 2).equals("no"))
            throw new CacheException("can not mix negated form with value");

        if (piece.length() >= 2 && piece.substring(0, 2).equals("no")) {
            p.second = "0";
            // The "no" prefix is stripped to get the key, so "nofoo" sets foo to "0".
            p.first = piece.substring(2);
            return p;
        }
        if (i == -1) {
            p.first = piece;
            p.second = "1";
            return p;
        }
        // Only the first "=" splits the piece, so "a=b=c" gives key "a" and value "b=c".
        p.first = piece.substring(0, i);
        p.second = piece.substring(i + equalSign.length());
        return p;
    }
    
    public HashMap getKeyValuePairs() {
        return mKeyValuePairs;
    }

    private static class Pair {
        public String first;

        public String second;
    }
}
