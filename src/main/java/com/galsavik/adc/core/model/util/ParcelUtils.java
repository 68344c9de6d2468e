/*
 * Writes and reads nullable values and collections to and from an Android Parcel, putting an int
 * header in front of each value that the matching reader checks first. A single value gets a
 * presence flag of 1 followed by the value, or just 0 for null. A collection or array gets its
 * size, or -1 for null. Each read must be called in the same order and for the same kind as its
 * write, since the parcel stores no names or types for these headers and one mismatch shifts every
 * later read.
 */
package com.galsavik.adc.core.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParcelUtils {
    /**
     * The private constructor stops the class from being instantiated, because every member is
     * static.
     */
    private ParcelUtils(){
        super();
    }

    /**
     * Reads the flag, then reads a byte only when the flag is 1, and any nonzero byte means true.
     * Example: writeBoolean(dest, false) writes 1 then 0 and reads back as Boolean.FALSE, while
     * null writes only 0 and reads back as null.
     */
    public static Boolean readBoolean(Parcel src){
        Boolean value = null;
        if(src.readInt() == 1){
            value = src.readByte() != 0;
        }
        return value;
    }

    public static Double readDouble(Parcel src){
        Double value = null;
        if(src.readInt() == 1){
            value = src.readDouble();
        }
        return value;
    }

    /**
     * The constant is stored by its name, so Enum.valueOf throws IllegalArgumentException if that
     * name is not a constant of clazz.
     */
    public static <T extends Enum<T>>  T readEnum(Parcel src ,Class<T> clazz){
        T value = null;
        if(src.readInt() == 1){
            value = Enum.valueOf(clazz, src.readString());
        }
        return value;
    }

    public static Float readFloat(Parcel src){
        Float value = null;
        if(src.readInt() == 1){
            value = src.readFloat();
        }
        return value;
    }

    /**
     * Example: writeInteger(dest, 5) writes the ints 1 and 5, so here the first readInt returns 1
     * and the second returns 5. A null writes only 0, so no second int is read.
     */
    public static Integer readInteger(Parcel src){
        Integer value = null;
        if(src.readInt() == 1){
            value = src.readInt();
        }
        return value;
    }

    /**
     * A size of -1 means the writer had null, and the method returns null. Any other size gives a
     * LinkedList, which is empty when the size is 0. T is not checked against the elements read.
     */
    public static <T> List<T> readList(Parcel src, ClassLoader loader){
        List<T> value = null;
        int size = src.readInt();
        if(size > -1){
            value = new LinkedList<T>();
            // the writer omits the list data when the list is empty
            if(size > 0){
                src.readList(value, loader);
            }
        }
        return  value ;
    }

    public static Long readLong(Parcel src){
        Long value = null;
        if(src.readInt() == 1){
            value = src.readLong();
        }
        return value;
    }

    /**
     * Reads size entries into a HashMap, each a string key followed by a value in readValue
     * framing. A size of 0 gives an empty map and -1 gives null. Null values come back as null
     * because writeValue marks them with a 0 flag.
     */
    public static Map<String, Object> readMap(Parcel src, ClassLoader loader){
        Map<String, Object> value = null;
        int size = src.readInt();
        if(size > -1){
            value = new HashMap<String, Object>();

            for(int i = 0; i < size; i++){
                value.put(src.readString(), readValue(src,loader));
            }
        }
        return  value ;
    }

    /**
     * The class loader is passed to Parcel.readParcelable to resolve the class of the stored
     * object.
     */
    public static <T extends Parcelable> T readParcelable(Parcel src, ClassLoader loader){
        T value = null;
        if(src.readInt() == 1) {
            value = src.readParcelable(loader);
        }
        return  value;
    }

    /**
     * Elements come back in list order and are added to a HashSet, so the original set's iteration
     * order is not kept.
     */
    public static <T> Set<T> readSet(Parcel src, ClassLoader loader){
        Set<T> value = null;
        int size = src.readInt();
        if(size > -1){
            value = new HashSet<T>();
            List<T> temp = new ArrayList<>();
            // the writer omits the list data when the set is empty
            if(size > 0){
                src.readList(temp, loader);
            }
            value.addAll(temp);
        }
        return  value ;
    }

    public static String readString(Parcel src){
        String value = null;
        if(src.readInt() == 1){
            value = src.readString();
        }
        return value;
    }

    /**
     * Unlike readList, this always reads the array data after a non-negative size, which matches
     * writeStringArray writing the data even for length 0.
     */
    public static String[] readStringArray(Parcel src){
        String[] value = null;
        int size = src.readInt();
        if(size > -1){
            value = new String[size];
            src.readStringArray(value);
        }
        return  value;
    }

    /**
     * The creator both allocates an array of the recorded size and builds each element in it.
     */
    public static <T> T[] readTypedArray(Parcel src, Parcelable.Creator<T> creator){
        T[] value = null;
        int size = src.readInt();
        if(size > -1){
            value = creator.newArray(size);
            src.readTypedArray(value, creator);
        }
        return  value;
    }

    public static <T> List<T> readTypedList(Parcel src, Parcelable.Creator<T> creator){
        List<T> value = null;
        int size = src.readInt();
        if(size > -1){
            value = new LinkedList<T>();
            // the writer omits the list data when the list is empty
            if(size > 0){
                src.readTypedList(value, creator);
            }
        }
        return  value ;
    }

    /**
     * The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller uses
     * the result.
     */
    public static <T> T readValue(Parcel src, ClassLoader loader){
        T value = null;
        if(src.readInt() == 1){
            value = (T) src.readValue(loader);
        }
        return value;
    }

    public static void writeBoolean(Parcel dest, Boolean value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeByte((byte) (value ? 1 : 0));
        }
    }

    public static void writeDouble(Parcel dest, Double value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeDouble(value);
        }
    }

    public static void writeEnum(Parcel dest, Enum value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeString(value.name());
        }
    }

    public static void writeFloat(Parcel dest, Float value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeFloat(value);
        }
    }

    public static void writeInteger(Parcel dest, Integer value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeInt(value);
        }
    }

    /**
     * Writes the size, or -1 for null, then writes the list data only when there is at least one
     * element, so an empty list takes a single int.
     */
    public static void writeList(Parcel dest, List<?> value){
        dest.writeInt(value == null ? -1 : value.size());
        if(value != null && !value.isEmpty()){
            dest.writeList(value);
        }
    }

    public static void writeLong(Parcel dest, Long value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeLong(value);
        }
    }

    /**
     * Each entry is a key string followed by writeValue framing, in keySet iteration order.
     * readMap does not depend on that order, because it rebuilds a HashMap.
     */
    public static void writeMap(Parcel dest, Map<String, Object> value){
        dest.writeInt(value == null ? -1 : value.size());
        if(value != null && !value.isEmpty()){
            for(String key : value.keySet()){
                dest.writeString(key);
                writeValue(dest, value.get(key));
            }
        }
    }

    public static void writeParcelable(Parcel dest, Parcelable value, int flags){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeParcelable(value,flags);
        }
    }

    /**
     * The set is copied into an ArrayList because Parcel writes lists, not sets, and readSet puts
     * the elements back into a HashSet.
     */
    public static void writeSet(Parcel dest, Set<?> value){
        dest.writeInt(value == null ? -1 : value.size());
        if(value != null && !value.isEmpty()){
            dest.writeList(new ArrayList<>(value));
        }
    }

    public static void writeString(Parcel dest, String value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeString(value);
        }
    }

    /**
     * Example: a two-element array writes 2 and then the array data, while a null writes only -1.
     */
    public static void writeStringArray(Parcel dest, String[] value){
        dest.writeInt(value == null ? -1 : value.length);
        if(value != null){
            dest.writeStringArray(value);
        }
    }

    /**
     * flags go unchanged to Parcel.writeTypedArray for writing each element.
     */
    public static <T extends Parcelable> void writeTypedArray(Parcel dest, T[] value, int flags){
        dest.writeInt(value == null ? -1 : value.length);
        if(value != null){
            dest.writeTypedArray(value,flags);
        }
    }

    public static void writeTypedList(Parcel dest, List<? extends Parcelable> value){
        dest.writeInt(value == null ? -1 : value.size());
        if(value != null && !value.isEmpty()){
            dest.writeTypedList(value);
        }
    }

    /**
     * Parcel.writeValue records the value's type itself, so the leading flag only tells null apart
     * from present.
     */
    public static  void writeValue(Parcel dest, Object value){
        dest.writeInt(value == null ? 0 : 1);
        if(value != null){
            dest.writeValue(value);
        }
    }
}
