package com.privitec.tools.objects;

import com.selberix.objects.CacheException;

/**
 * Class for return error inside the provider.
 * @see Java2DBMapping
 */
public class MetadataProviderException extends CacheException {

     /**
      * Carries only a message text, with no cause attached.
      */
     public MetadataProviderException (String msg) {
        super(msg);
    }

}
