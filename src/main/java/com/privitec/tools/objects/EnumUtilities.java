/*
 * Turns a Java enum into an enumerated class definition and converts stored values back into enum
 * constants. generateEnum defines the class and fills its value parameters from the enum's
 * ordinals and names. getEnum reverses that mapping, by constant name for strings or by ordinal
 * for integers.
 */
package com.privitec.tools.objects;

import com.selberix.cache.ClassGenerationConstants;
import com.selberix.objects.CacheClassBuilder;

public class EnumUtilities implements ClassGenerationConstants {
    
    
    /**
     * Returns false without touching the builder for a non-enum class. Example: enum Color {RED,
     * GREEN} gives VALUELIST ",0,1" and DISPLAYLIST ",RED,GREEN", each with a leading comma. With
     * a non-standard superclass, only VALUELIST is set, and it holds the names ",RED,GREEN".
     */
    public static boolean generateEnum(Class javaClass, CacheClassBuilder.InternalAPI builder, String nonStandardSuper) throws Exception {
        if ( ! javaClass.isEnum() )
            return false;
        
        if ( nonStandardSuper == null ) {
            builder.define(51, "%Library.EnumString");
        }
        else {
            builder.define(51, nonStandardSuper);
        }
        builder.useProcedureBlock(null, false);        
       
        StringBuffer sb1 = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        
        Enum[] constants = (Enum[])javaClass.getEnumConstants();
        for(Enum c: constants) { 
            String name = c.name();                        
            int ordinal = c.ordinal();            
            sb1.append(',').append(ordinal);
            sb2.append(',').append(name);
        }
        
        String values = sb1.toString();
        String display = sb2.toString();
        if ( nonStandardSuper == null ) {
            builder.createClassParameter(null,"VALUELIST",values,null);
            builder.createClassParameter(null,"DISPLAYLIST",display,null);
        }
        else {
            builder.createClassParameter(null,"VALUELIST",display,null);
        }
        
        builder.define(999);
        
        return true;
    }
    
    /**
     * A String is resolved by Enum.valueOf, which throws IllegalArgumentException for an unknown
     * name. An Integer is matched against ordinals, so 1 gives GREEN in the example above. An
     * out-of-range ordinal, or any other value type, returns null.
     */
    public static Object getEnum(Class en, Object value) {
        
        if ( value instanceof String ) {
            return Enum.valueOf(en,(String)value);
        }
                
        if ( value instanceof Integer )  {
            int v = ((Integer)value).intValue();            
            Enum[] constants = (Enum[])en.getEnumConstants();
            for(Enum c: constants) {
                int ordinal = c.ordinal();
                if ( v == ordinal ) {
                    return c;
                }
            }        
        }
        
        return null;
    }
    
    
    
}
