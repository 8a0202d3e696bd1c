package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for Minecraft's MatrixStack (intermediary class_4587), written from the mod's calls; not
 * part of the mod. Keeps a 2D translation and scale per level.
 */
public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new float[] {0, 0, 1, 1});
    }

    /** push */
    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /** pop */
    public void method_22909() {
        stack.pop();
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        // z is ignored; Minecraft's MatrixStack also moves along z.
        float[] top = stack.peek();
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        float[] top = stack.peek();
        top[2] *= x;
        top[3] *= y;
    }

    /** The current offset and scale: x, y, scaleX, scaleY. */
    public float[] peek() {
        return stack.peek().clone();
    }
}
