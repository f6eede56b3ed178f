// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
	private final String text;
	private final String key;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public MutableComponent append(String literal) {
		return append(Component.literal(literal));
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	/**
	 * Replaces the whole style with the colour alone, whereas the game merges the format into the
	 * existing style.
	 */
	public MutableComponent withStyle(ChatFormatting formatting) {
		style = new Style(TextColor.fromLegacyFormat(formatting));
		return this;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(text != null ? text : Language.getInstance().format(key, args));
		siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(text, key, args);
		copy.siblings.addAll(siblings);
		copy.style = style;
		return copy;
	}
}
