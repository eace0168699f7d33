/*
 * Packs an EnumSet into an int with one bit per ordinal, and unpacks it by calling the enum's
 * values method through reflection. For example, ordinals 0 and 2 encode to 5; decoding 5 takes
 * bit 0, clears it, then takes bit 2.
 */
package org.garrivel.android.tvlab.framework.utils;

import java.lang.reflect.Method;
import java.util.EnumSet;

public class EnumSetCodec {

    public static <E extends Enum<E>> int encode(EnumSet<E> enumSet) {
        int res = 0;
        for (E e : enumSet) {
            // Ordinals must be below 32 for each constant to get its own bit.
            res |= 1 << e.ordinal();
        }
        return res;
    }

    public static <E extends Enum<E>> EnumSet<E> decode(int bits, Class<E> clazz) {
        try {
            Method getValues = clazz.getMethod("values");
            E[] allValues = ((E[]) getValues.invoke(null));
            EnumSet<E> res = EnumSet.noneOf(clazz);
            while (bits != 0) {
                int ntz = Integer.numberOfTrailingZeros(bits);
                bits ^= Integer.lowestOneBit(bits);
                // numberOfTrailingZeros gives the index of the lowest set bit, which is the
                // ordinal used to look up the constant.
                res.add(allValues[ntz]);
            }
            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
