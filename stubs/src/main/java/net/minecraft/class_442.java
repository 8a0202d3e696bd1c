package net.minecraft;

/**
 * Stand-in for Minecraft's TitleScreen (intermediary class_442), written from the mod's calls; not
 * part of the mod. Singleplayer enters the world; Quit Game ends the game.
 */
public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }

    @Override
    protected void method_25426() {
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 4 + 48;
        // Joins directly; Minecraft opens the world list instead.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Singleplayer"), b -> this.client.joinWorld())
                .method_46434(x, y, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"), b -> this.client.scheduleStop())
                .method_46434(x, y + 24, 200, 20).method_46431());
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
