/*
 * Screen for choosing a beam gradient from the registry through a dropdown, with Apply and Cancel
 * buttons. The dropdown's choice is held in selectedGradient and written to the config only when
 * Apply is pressed; Cancel and closing the screen return to the parent without saving. Clicks and
 * scrolls reach the dropdown first, and its open list is drawn after the regular widgets so it
 * lies over the buttons.
 */
package dev.taltetor.ui;

import dev.taltetor.config.BeamGradient;
import dev.taltetor.config.BeamGradientRegistry;
import dev.taltetor.config.ConfigManager;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class BeamGradientScreen extends Screen {
    private final Screen parent;
    private BeamGradient selectedGradient;
    private OptionDropdownWidget<BeamGradient> gradientDropdown;

    public BeamGradientScreen(Screen parent) {
        super(Component.translatable("gui.taltetor.beam.title"));
        this.parent = parent;
        // Starts from the active gradient, so applying without changing anything keeps the current
        // one.
        this.selectedGradient = BeamGradientRegistry.current();
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Built from selectedGradient rather than the registry, so a pending choice is what the
        // dropdown shows whenever init rebuilds the widgets; the open callback does nothing and
        // seven rows are visible at once.
        this.gradientDropdown = new OptionDropdownWidget<>(
                centerX - 110,
                centerY - 20,
                220,
                Component.translatable("gui.taltetor.beam.gradient"),
                BeamGradientRegistry.all(),
                this.selectedGradient,
                BeamGradient::displayName,
                gradient -> this.selectedGradient = gradient,
                () -> {
                },
                7
        );
        this.addRenderableWidget(this.gradientDropdown);

        // Apply and Cancel sit 20 pixels below the dropdown's closed header, in the area its open
        // list covers.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.taltetor.beam.apply"), button -> this.applyAndClose())
                .bounds(centerX - 110, centerY + 20, 105, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), button -> this.onClose())
                .bounds(centerX + 5, centerY + 20, 105, 20)
                .build());
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // An open dropdown under the cursor consumes the scroll before the screen handles it.
        if (this.gradientDropdown != null && this.gradientDropdown.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // A left click outside an open dropdown closes it, and the click is still passed on to the
        // screen's widgets.
        if (click.button() == 0 && this.gradientDropdown != null && this.gradientDropdown.isOpen()
                && !this.gradientDropdown.containsMouse(click.x(), click.y())) {
            this.gradientDropdown.close();
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // super draws the widgets first; the title lines and then the dropdown overlay follow, so
        // the list is painted over everything else.
        super.extractRenderState(graphics, mouseX, mouseY, delta);

        ActiveTextCollector text = graphics.textRenderer(GuiGraphicsExtractor.HoveredTextEffects.NONE);
        text.accept(TextAlignment.CENTER, this.width / 2, this.height / 2 - 58, this.title);
        text.accept(TextAlignment.CENTER, this.width / 2, this.height / 2 - 46, Component.translatable("gui.taltetor.beam.subtitle"));

        if (this.gradientDropdown != null) {
            this.gradientDropdown.renderDropdownOverlay(graphics, mouseX, mouseY, delta);
        }
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            // Closing always returns to the screen that opened this one and does not touch the
            // config.
            this.minecraft.setScreenAndShow(this.parent);
        }
    }

    private void applyAndClose() {
        // The gradient is stored by id; the confirmation overlay is shown only when a player
        // exists.
        ConfigManager.setGradient(this.selectedGradient.id());
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.sendOverlayMessage(Component.translatable("command.taltetor.beam.applied", this.selectedGradient.displayName()));
        }
        this.onClose();
    }
}
