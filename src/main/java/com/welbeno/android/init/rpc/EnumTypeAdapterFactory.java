/*
 * Gives Gson an adapter for enum types. It maps JSON strings to constants using each constant's
 * @SerializedName value and alternates, falling back to the constant's own name. When writing, a
 * name that parses as an int is emitted as a JSON number and any other name as a JSON string. When
 * reading, an unknown name becomes null.
 */
package com.welbeno.android.init.rpc;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class EnumTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class) type.getRawType();
        // Returning null for non-enum types and for the bare Enum class tells Gson to try its
        // other factories.
        if (!Enum.class.isAssignableFrom(rawType)) {
            return null;
        } else if (rawType == Enum.class) {
            return null;
        } else {
            // A constant with its own body is an anonymous subclass that is not itself an enum
            // class, so the enum it belongs to is taken from its superclass.
            if (!rawType.isEnum()) {
                rawType = (Class) rawType.getSuperclass();
            }

            return new EnumTypeAdapterFactory.EnumTypeAdapter(rawType);
        }
    }

    private static final class EnumTypeAdapter<T extends Enum<T>> extends TypeAdapter<T> {
        /**
         * nameToValue maps the serialized name and every alternate to a constant; valueToName
         * keeps only the primary name, which is what gets written.
         */
        private final Map<String, T> nameToValue = new HashMap();
        private final Map<T, String> valueToName = new HashMap();
        public EnumTypeAdapter(Class<T> classOfT) {
            try {
                T[] constants = classOfT.getEnumConstants();
                for (T t : constants) {
                    String name = t.name();
                    // Each constant is stored in a public static field with its name, so getField
                    // is expected to find it; a NoSuchFieldException is rethrown as an
                    // AssertionError.
                    SerializedName annotation = classOfT.getField(name).getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        name = annotation.value();
                        String[] alternates = annotation.alternate();
                        int alternateCount = alternates.length;

                        // If two constants share a string, whichever constant is processed last
                        // owns it in nameToValue, because a later put overwrites an earlier one.
                        for (int i = 0; i < alternateCount; ++i) {
                            String alternate = alternates[i];
                            this.nameToValue.put(alternate, t);
                        }
                    }

                    this.nameToValue.put(name, t);
                    this.valueToName.put(t, name);
                }

            } catch (NoSuchFieldException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            return readValue(reader);
        }

        public T readValue(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            } else {
                // nextString also accepts a number token and returns its text, so JSON 2 and "2"
                // both look up "2". A string with no mapping returns null instead of failing.
                return (T) this.nameToValue.get(reader.nextString());
            }
        }

        @Override
        public void write(JsonWriter writer, T value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                try {
                    // Example: AgeRange.NoFilter has the name "-1" and is written as the number
                    // -1. A name such as "DETAIL" throws NumberFormatException and is written as a
                    // string instead.
                    Integer digits = value == null ? null : Integer.parseInt(this.valueToName.get(value));
                    writer.value(digits);
                } catch (NumberFormatException fmt) {
                    writer.value(value == null ? null : this.valueToName.get(value));
                }

            }
        }
    }
}
