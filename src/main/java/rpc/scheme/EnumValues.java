package rpc.scheme;

import org.apache.thrift.TEnum;

/**
 * The kind of a Record, an enum value carried on the wire as its i32 value.
 */
public final class EnumValues implements TEnum, Comparable<EnumValues> {
	private final int value;

	private EnumValues(int value) {
		this.value = value;
	}

	@Override
	public int getValue() {
		return value;
	}

	public static EnumValues findByValue(int value) {
		return new EnumValues(value);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof EnumValues && ((EnumValues) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public int compareTo(EnumValues other) {
		return Integer.compare(value, other.value);
	}
}
