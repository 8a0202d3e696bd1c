package net.minecraft;

/**
 * Stand-in for Minecraft's AbstractSoundInstance (intermediary class_1102), written from the mod's
 * calls; not part of the mod.
 */
public abstract class class_1102 implements class_1113 {
    protected final class_3414 sound;
    protected final class_3419 category;
    protected final class_5819 random;
    /** volume */
    protected float field_5442 = 1.0F;
    /** pitch */
    protected float field_5441 = 1.0F;
    /** x */
    protected double field_5439;
    /** y */
    protected double field_5450;
    /** z */
    protected double field_5449;
    /** repeat */
    protected boolean field_5446;
    /** repeatDelay */
    protected int field_5451;
    /** attenuationType */
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
    /** relative */
    protected boolean field_18936;

    protected class_1102(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound;
        this.category = category;
        this.random = random;
    }

    @Override
    public class_2960 getId() {
        return sound.getId();
    }

    @Override
    public class_3419 getCategory() {
        return category;
    }

    @Override
    public float getVolume() {
        return field_5442;
    }

    @Override
    public boolean isRepeatable() {
        return field_5446;
    }
}
