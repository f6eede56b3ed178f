/*
 * Dropdown widget: a 20-pixel header showing a label and the selected option, plus a list panel
 * beneath it while open, scrolled one row per wheel event. The header draws in the normal widget
 * pass, while the owning screen must call renderDropdownOverlay after its own drawing for the list
 * to appear at all. Hit testing through containsMouse covers the panel only while open, and
 * drawing and pickEntryAt share the same panel geometry (panelTop, 18-pixel rows, 1-pixel top
 * inset) so a click lands on the row drawn under it. Selecting closes the list and reports the
 * value through onSelected.
 */
package dev.taltetor.ui;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Custom dark scrollable dropdown for beam option selection with click-to-select entries.
 * The list is drawn in a second pass via {@link #renderDropdownOverlay} so it always sits above
 * other screen widgets (buttons, etc.).
 */
public final class OptionDropdownWidget<T> extends AbstractWidget {
    private static final int ENTRY_HEIGHT = 18;
    private static final int PANEL_PADDING = 2;
    private static final int DEFAULT_MAX_VISIBLE = 7;

    private final Component label;
    private final List<T> options;
    private final Function<T, Component> labelProvider;
    private final Consumer<T> onSelected;
    private final Runnable onOpen;
    private final int maxVisibleEntries;
    private T selected;
    private boolean open;
    /**
     * Index of the first option shown in the open panel, kept within 0..maxScrollOffset and reset
     * to 0 on close.
     */
    private int scrollOffset;

    public OptionDropdownWidget(
            int x,
            int y,
            int width,
            Component label,
            List<T> options,
            T initial,
            Function<T, Component> labelProvider,
            Consumer<T> onSelected,
            Runnable onOpen
    ) {
        this(x, y, width, label, options, initial, labelProvider, onSelected, onOpen, DEFAULT_MAX_VISIBLE);
    }

    public OptionDropdownWidget(
            int x,
            int y,
            int width,
            Component label,
            List<T> options,
            T initial,
            Function<T, Component> labelProvider,
            Consumer<T> onSelected,
            Runnable onOpen,
            int maxVisibleEntries
    ) {
        super(x, y, width, 20, label);
        this.label = label;
        // The options are copied into an immutable list, so later changes to the caller's list do
        // not reach the widget; List.copyOf rejects null elements.
        this.options = List.copyOf(options);
        this.selected = initial;
        this.labelProvider = labelProvider;
        this.onSelected = onSelected;
        this.onOpen = onOpen;
        // Fewer than 3 visible rows is raised to 3, e.g. a request for 1 becomes 3.
        this.maxVisibleEntries = Math.max(3, maxVisibleEntries);
    }

    public T getSelected() {
        return this.selected;
    }

    public boolean isOpen() {
        return this.open;
    }

    /**
     * Closing resets scrolling, so the next toggle recomputes the position from the selection.
     */
    public void close() {
        if (!this.open) {
            return;
        }
        this.open = false;
        this.scrollOffset = 0;
    }

    /**
     * The header always counts as a hit; the panel below it counts only while open, so a closed
     * dropdown ignores the area where its list would be.
     */
    public boolean containsMouse(double mouseX, double mouseY) {
        if (mouseX >= this.getX() && mouseX < this.getX() + this.getWidth()
                && mouseY >= this.getY() && mouseY < this.getY() + this.getHeight()) {
            return true;
        }
        if (!this.open) {
            return false;
        }
        return mouseX >= this.getX() && mouseX < this.getX() + this.getWidth()
                && mouseY >= this.panelTop() && mouseY < this.panelBottom();
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolls only while open and under the cursor; once inside, the event is consumed even
        // when nothing can scroll, so the screen does not scroll underneath the list.
        if (!this.open || !this.visible || !this.containsMouse(mouseX, mouseY) || verticalAmount == 0.0) {
            return false;
        }
        int maxScroll = this.maxScrollOffset();
        if (maxScroll <= 0) {
            return true;
        }
        // Each event moves exactly one row whatever its magnitude; positive amounts (wheel up)
        // lower the offset, e.g. from 2 to 1.
        this.scrollOffset = Mth.clamp(this.scrollOffset - (int) Math.signum(verticalAmount), 0, maxScroll);
        return true;
    }

    public void toggle() {
        if (this.open) {
            this.close();
            return;
        }
        // onOpen runs before the panel opens and before scrolling is set.
        this.onOpen.run();
        this.open = true;
        this.scrollToSelected();
    }

    private void select(T value) {
        this.selected = value;
        this.onSelected.accept(value);
        this.close();
    }

    /**
     * Centres the selected row where possible: with 12 options and 7 visible, index 9 gives 9 - 3
     * = 6, clamped to the maximum of 5; a selection absent from the list starts at the top.
     */
    private void scrollToSelected() {
        int selectedIndex = this.options.indexOf(this.selected);
        if (selectedIndex < 0) {
            this.scrollOffset = 0;
            return;
        }
        int maxScroll = this.maxScrollOffset();
        this.scrollOffset = Mth.clamp(selectedIndex - this.maxVisibleEntries / 2, 0, maxScroll);
    }

    /**
     * E.g. 12 options with 7 visible allow offsets 0 to 5; lists no longer than the visible count
     * cannot scroll.
     */
    private int maxScrollOffset() {
        return Math.max(0, this.options.size() - this.maxVisibleEntries);
    }

    private int panelTop() {
        return this.getY() + this.getHeight();
    }

    private int visiblePanelHeight() {
        int visibleCount = Math.min(this.options.size(), this.maxVisibleEntries);
        // The 2 pixels of padding cover the 1-pixel inset above the first row and the pixel below
        // the last; 7 rows give 7 * 18 + 2 = 128.
        return visibleCount * ENTRY_HEIGHT + PANEL_PADDING;
    }

    private int panelBottom() {
        return this.panelTop() + this.visiblePanelHeight();
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The header lightens on hover and its border brightens while the list is open.
        int bg = this.isHovered() ? 0xFF4A4A4A : 0xFF303030;
        graphics.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), bg);
        drawBorder(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.open ? 0xFFE0E0E0 : 0xFF808080);

        ActiveTextCollector text = graphics.textRendererForWidget(this, GuiGraphicsExtractor.HoveredTextEffects.NONE);
        Component valueText = this.labelProvider.apply(this.selected);
        // Header text reads the label, a colon, then the selected option's name as given by
        // labelProvider.
        text.accept(this.getX() + 6, this.getY() + 6, this.label.copy().append(": ").append(valueText));

        int arrowX = this.getX() + this.getWidth() - 12;
        text.accept(arrowX, this.getY() + 6, Component.literal(this.open ? "▲" : "▼"));
    }

    /**
     * Draw the expanded option list in a top-level pass so it is not occluded by sibling widgets.
     */
    public void renderDropdownOverlay(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Nothing draws when closed or hidden; the near-opaque fill hides the widgets beneath the
        // panel.
        if (!this.open || !this.visible) {
            return;
        }

        int panelTop = this.panelTop();
        int panelHeight = this.visiblePanelHeight();
        graphics.fill(this.getX(), panelTop, this.getX() + this.getWidth(), panelTop + panelHeight, 0xF0101010);
        drawBorder(graphics, this.getX(), panelTop, this.getWidth(), panelHeight, 0xFF909090);

        // The scissor clips row text and hover fills to the panel interior, one pixel inside the
        // border.
        graphics.enableScissor(this.getX() + 1, panelTop + PANEL_PADDING - 1,
                this.getX() + this.getWidth() - 1, panelTop + panelHeight - PANEL_PADDING + 1);

        ActiveTextCollector text = graphics.textRenderer(GuiGraphicsExtractor.HoveredTextEffects.NONE);
        // Rows run from scrollOffset to maxVisibleEntries later or the list end; each sits 1 pixel
        // below panelTop plus 18 per row, the layout pickEntryAt inverts.
        int lastVisibleIndex = Math.min(this.options.size(), this.scrollOffset + this.maxVisibleEntries);
        for (int index = this.scrollOffset; index < lastVisibleIndex; index++) {
            int entryY = panelTop + 1 + (index - this.scrollOffset) * ENTRY_HEIGHT;
            this.renderEntry(graphics, text, index, entryY, mouseX, mouseY);
        }

        graphics.disableScissor();

        // The scrollbar appears only when some options are out of view, which also keeps
        // drawScrollbar from dividing by a zero maxScrollOffset.
        if (this.maxScrollOffset() > 0) {
            drawScrollbar(graphics, panelTop, panelHeight);
        }
    }

    private void renderEntry(
            GuiGraphicsExtractor graphics,
            ActiveTextCollector text,
            int index,
            int entryY,
            int mouseX,
            int mouseY
    ) {
        // Hover is tested against the row's own rectangle, so the highlight follows the cursor
        // regardless of which option is selected.
        boolean entryHovered = mouseX >= this.getX() + 1 && mouseX < this.getX() + this.getWidth() - 1
                && mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT;
        if (entryHovered) {
            graphics.fill(this.getX() + 1, entryY, this.getX() + this.getWidth() - 1, entryY + ENTRY_HEIGHT - 1, 0xFF505050);
        }

        text.accept(this.getX() + 6, entryY + 5, this.labelProvider.apply(this.options.get(index)));
    }

    private void drawScrollbar(GuiGraphicsExtractor graphics, int panelTop, int panelHeight) {
        int trackX = this.getX() + this.getWidth() - 5;
        int trackTop = panelTop + PANEL_PADDING;
        int trackBottom = panelTop + panelHeight - PANEL_PADDING;
        int trackHeight = trackBottom - trackTop;
        graphics.fill(trackX, trackTop, trackX + 3, trackBottom, 0xFF252525);

        // Thumb size follows the visible fraction with a 12-pixel minimum; e.g. 7 of 12 options on
        // a 124-pixel track gives round(124 * 0.583) = 72, leaving 52 pixels of travel, so offset
        // 5 of 5 puts the thumb 52 pixels down.
        float visibleRatio = (float) this.maxVisibleEntries / this.options.size();
        int thumbHeight = Math.max(12, Math.round(trackHeight * visibleRatio));
        int scrollRange = trackHeight - thumbHeight;
        int thumbY = trackTop + Math.round(scrollRange * ((float) this.scrollOffset / this.maxScrollOffset()));
        graphics.fill(trackX, thumbY, trackX + 3, thumbY + thumbHeight, 0xFF909090);
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Uses containsMouse so the open panel counts as part of the widget for hover and click
        // routing.
        return this.active && this.visible && this.containsMouse(mouseX, mouseY);
    }

    @Override
    public void onClick(MouseButtonEvent click, boolean doubled) {
        // Only left clicks on an active, visible widget are handled.
        if (!this.active || !this.visible || click.button() != 0) {
            return;
        }

        double mouseX = click.x();
        double mouseY = click.y();
        if (!this.containsMouse(mouseX, mouseY)) {
            return;
        }

        // While open, a click on a row selects it; a click elsewhere inside the widget, such as on
        // the header, falls through to toggle and closes the list.
        if (this.open) {
            T picked = this.pickEntryAt(mouseX, mouseY);
            if (picked != null) {
                this.select(picked);
                return;
            }
        }

        this.toggle();
    }

    /**
     * Converts a point to an option with the same 1-pixel inset and 18-pixel rows as the overlay;
     * e.g. a click 40 pixels below panelTop at offset 2 gives (40 - 1) / 18 = 2, option 4. Points
     * outside the panel return null.
     */
    private T pickEntryAt(double mouseX, double mouseY) {
        if (mouseX < this.getX() || mouseX >= this.getX() + this.getWidth()) {
            return null;
        }
        if (mouseY < this.panelTop() || mouseY >= this.panelBottom()) {
            return null;
        }

        int relativeY = (int) mouseY - this.panelTop();
        relativeY -= 1;
        if (relativeY < 0) {
            return null;
        }

        int index = this.scrollOffset + (relativeY / ENTRY_HEIGHT);
        if (index < 0 || index >= this.options.size()) {
            return null;
        }
        return this.options.get(index);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        // Narrated like a button, using the label given at construction as its message.
        this.defaultButtonNarrationText(builder);
    }

    /**
     * Draws four 1-pixel strips just inside the rectangle, so the border covers its outermost
     * pixels rather than surrounding it.
     */
    private static void drawBorder(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int color) {
        graphics.fill(x, y, x + width, y + 1, color);
        graphics.fill(x, y + height - 1, x + width, y + height, color);
        graphics.fill(x, y, x + 1, y + height, color);
        graphics.fill(x + width - 1, y, x + width, y + height, color);
    }
}
