// Stand-in for Cloth Config's AbstractConfigListEntry: one field with its value, bounds and save action.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class AbstractConfigListEntry<T> {
	private final Component fieldName;
	private final Function<String, T> parser;
	private final Double min;
	private final Double max;
	private final Consumer<T> saveConsumer;
	private T value;

	public AbstractConfigListEntry(Component fieldName, T value, Function<String, T> parser, Double min, Double max,
			Consumer<T> saveConsumer) {
		this.fieldName = fieldName;
		this.value = value;
		this.parser = parser;
		this.min = min;
		this.max = max;
		this.saveConsumer = saveConsumer;
	}

	public Component getFieldName() {
		return fieldName;
	}

	public T getValue() {
		return value;
	}

	/**
	 * Takes the typed text; returns the error the field shows instead when the text is refused.
	 */
	public String setValue(String text) {
		T parsed;
		try {
			parsed = parser.apply(text);
		} catch (IllegalArgumentException exception) {
			return "Not a valid value: " + text;
		}
		if (parsed instanceof Number number && min != null && number.doubleValue() < min) {
			return "Value too small! Minimum: " + min;
		}
		if (parsed instanceof Number number && max != null && number.doubleValue() > max) {
			return "Value too large! Maximum: " + max;
		}
		value = parsed;
		return null;
	}

	public void save() {
		saveConsumer.accept(value);
	}
}
