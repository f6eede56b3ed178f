// Stand-in for Cloth Config's ConfigEntryBuilder and its boolean, double, int and string field builders.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
	ConfigEntryBuilder() {
	}

	public BooleanToggleBuilder startBooleanToggle(Component name, boolean value) {
		return new BooleanToggleBuilder(name, value);
	}

	public DoubleFieldBuilder startDoubleField(Component name, double value) {
		return new DoubleFieldBuilder(name, value);
	}

	public IntFieldBuilder startIntField(Component name, int value) {
		return new IntFieldBuilder(name, value);
	}

	public StringFieldBuilder startStrField(Component name, String value) {
		return new StringFieldBuilder(name, value);
	}

	/**
	 * What every field builder holds; the default value and tooltip are kept for the screen's
	 * reset button and hover text.
	 */
	public abstract static class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
		private final Component name;
		private final T value;
		private final Function<String, T> parser;
		protected T defaultValue;
		protected Double min;
		protected Double max;
		private Component[] tooltip;
		private Consumer<T> saveConsumer = value -> {
		};

		FieldBuilder(Component name, T value, Function<String, T> parser) {
			this.name = name;
			this.value = value;
			this.parser = parser;
		}

		@SuppressWarnings("unchecked")
		public SELF setTooltip(Component... tooltip) {
			this.tooltip = tooltip;
			return (SELF) this;
		}

		@SuppressWarnings("unchecked")
		public SELF setSaveConsumer(Consumer<T> saveConsumer) {
			this.saveConsumer = saveConsumer;
			return (SELF) this;
		}

		/**
		 * Passes neither the default value nor the tooltip to the entry, so this stub has no reset
		 * button or hover text, unlike Cloth Config.
		 */
		public AbstractConfigListEntry<T> build() {
			return new AbstractConfigListEntry<>(name, value, parser, min, max, saveConsumer);
		}
	}

	public static final class BooleanToggleBuilder extends FieldBuilder<Boolean, BooleanToggleBuilder> {
		BooleanToggleBuilder(Component name, boolean value) {
			super(name, value, BooleanToggleBuilder::parseBoolean);
		}

		private static Boolean parseBoolean(String text) {
			if (!text.equals("true") && !text.equals("false")) {
				throw new IllegalArgumentException(text);
			}
			return Boolean.valueOf(text);
		}

		public BooleanToggleBuilder setDefaultValue(boolean defaultValue) {
			this.defaultValue = defaultValue;
			return this;
		}
	}

	public static final class DoubleFieldBuilder extends FieldBuilder<Double, DoubleFieldBuilder> {
		DoubleFieldBuilder(Component name, double value) {
			super(name, value, Double::valueOf);
		}

		public DoubleFieldBuilder setDefaultValue(double defaultValue) {
			this.defaultValue = defaultValue;
			return this;
		}

		public DoubleFieldBuilder setMin(double min) {
			this.min = min;
			return this;
		}

		public DoubleFieldBuilder setMax(double max) {
			this.max = max;
			return this;
		}
	}

	public static final class IntFieldBuilder extends FieldBuilder<Integer, IntFieldBuilder> {
		IntFieldBuilder(Component name, int value) {
			super(name, value, Integer::valueOf);
		}

		public IntFieldBuilder setDefaultValue(int defaultValue) {
			this.defaultValue = defaultValue;
			return this;
		}

		public IntFieldBuilder setMin(int min) {
			this.min = (double) min;
			return this;
		}

		public IntFieldBuilder setMax(int max) {
			this.max = (double) max;
			return this;
		}
	}

	public static final class StringFieldBuilder extends FieldBuilder<String, StringFieldBuilder> {
		StringFieldBuilder(Component name, String value) {
			super(name, value, Function.identity());
		}

		public StringFieldBuilder setDefaultValue(String defaultValue) {
			this.defaultValue = defaultValue;
			return this;
		}
	}
}
