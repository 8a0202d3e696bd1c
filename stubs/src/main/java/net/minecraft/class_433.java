package net.minecraft;

/**
 * Stand-in for Minecraft's GameMenuScreen (intermediary class_433), the pause menu, written from the
 * mod's calls; not part of the mod.
 */
public class class_433 extends class_437 {
    public class_433(boolean showMenu) {
        // showMenu is ignored, unlike Minecraft.
        super(class_2561.method_43470("Game Menu"));
    }

    @Override
    protected void method_25426() {
        int x = this.field_22789 / 2 - 102;
        int y = this.field_22790 / 4 + 8;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Back to Game"), b -> this.client.method_1507(null))
                .method_46434(x, y, 204, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Save and Quit to Title"), b -> this.client.leaveWorld())
                .method_46434(x, y + 24, 204, 20).method_46431());
    }
}
