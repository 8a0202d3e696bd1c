package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's EntryListWidget (intermediary class_350), written from the mod's calls;
 * not part of the mod. Rows of itemHeight from the widget's top; a click goes to the entry of the
 * row under the mouse.
 */
public abstract class class_350<E extends class_350.class_351<E>> extends class_339 {
    protected final class_310 client;
    /** itemHeight */
    protected final int field_22741;
    private final List<E> children = new ArrayList<>();
    private E selected;

    public class_350(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43473());
        this.client = client;
        this.field_22741 = itemHeight;
    }

    /** getRowWidth */
    public int method_25322() {
        return 220;
    }

    /** getScrollbarX */
    protected int method_25329() {
        return method_46426() + field_22758 / 2 + 124;
    }

    /** isSelectedEntry */
    protected boolean method_25332(int index) {
        return selected != null && selected == children.get(index);
    }

    /** drawSelectionHighlight */
    protected void method_44398(class_332 context, int y, int entryWidth, int entryHeight, int borderColor, int fillColor) {
        int left = method_46426() + (field_22758 - entryWidth) / 2;
        context.method_25294(left, y - 2, left + entryWidth, y + entryHeight + 2, borderColor);
        context.method_25294(left + 1, y - 1, left + entryWidth - 1, y + entryHeight + 1, fillColor);
    }

    /** clearEntries */
    protected void method_25339() {
        children.clear();
        selected = null;
    }

    /** addEntry */
    protected int method_25321(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    /** getRowLeft */
    public int method_25342() {
        return method_46426() + (field_22758 - method_25322()) / 2;
    }

    /** getScrollAmount: the console has no mouse wheel, so a list never scrolls. */
    public double method_25341() {
        return 0;
    }

    /** children */
    public List<E> method_25396() {
        return children;
    }

    /**
     * Rows start right at the widget's top, with no padding, header or scroll offset, unlike
     * Minecraft, which adds a few pixels of padding and subtracts the scroll amount.
     */
    private int rowTop(int index) {
        return method_46427() + index * field_22741;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int left = method_25342();
        int width = method_25322();
        for (int i = 0; i < children.size(); i++) {
            int top = rowTop(i);
            if (top + field_22741 <= method_46427() || top >= method_46427() + field_22759) continue;
            boolean hovered = mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + field_22741;
            if (method_25332(i)) method_44398(context, top, width, field_22741 - 4, 0xFF808080, 0xFF000000);
            children.get(i).method_25343(context, i, top, left, width, field_22741 - 4, mouseX, mouseY, hovered, delta);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!isMouseOver(mouseX, mouseY)) return false;
        int left = method_25342();
        if (mouseX < left || mouseX >= left + method_25322()) return false;
        // The row under the mouse comes from plain division, matching rowTop: with itemHeight 20,
        // a click 45 pixels below the top gives 45 / 20 = index 2.
        int index = (int) (mouseY - method_46427()) / field_22741;
        if (index < 0 || index >= children.size()) return false;
        E entry = children.get(index);
        if (!entry.method_25402(mouseX, mouseY, button)) return false;
        selected = entry;
        return true;
    }

    @Override
    protected String kind() {
        return "list";
    }

    @Override
    protected String label() {
        return children.size() + " rows";
    }

    /** EntryListWidget.Entry */
    public abstract static class class_351<E extends class_351<E>> implements class_364 {
        /** render */
        public abstract void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float delta);
    }
}
