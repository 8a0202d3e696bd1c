package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746), written from the mod's
 * calls; not part of the mod. Chat and the action bar are printed to the console.
 */
public class class_746 extends class_1657 {
    public class_746(String name) {
        super(name);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
