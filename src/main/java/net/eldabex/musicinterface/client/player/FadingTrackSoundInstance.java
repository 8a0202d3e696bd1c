/*
 * Implements a sound instance whose gain field_5442 follows an eased fade driven by wall-clock
 * milliseconds rather than by how often method_16896 runs. The constructor starts a fade from 0 to
 * 1 over fadeInMs. fadeOutAndStop restarts the fade from the current gain down to 0 and sets a
 * flag, so that a later method_16896 call after the fade completes calls method_24876. ageMs
 * reports the time since construction.
 */
package net.eldabex.musicinterface.client.player;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

final class FadingTrackSoundInstance extends class_1101 {
	private final long createdAtMs = System.currentTimeMillis();
	private float fadeStartGain;
	private float targetGain;
	private long fadeStartAtMs;
	private long fadeDurationMs;
	private boolean stopWhenSilent;

	FadingTrackSoundInstance(class_2960 soundId, class_3419 source, int fadeInMs) {
		super(class_3414.method_47908(soundId), source, class_1113.method_43221());
		this.field_18936 = true;
		this.field_5440 = class_1113.class_1114.field_5478;
		this.field_5446 = false;
		this.field_5451 = 0;
		this.field_5441 = 1.0F;
		this.field_5442 = 0.0001F;
		this.field_5439 = 0.0;
		this.field_5450 = 0.0;
		this.field_5449 = 0.0;

		this.fadeStartGain = 0.0F;
		this.targetGain = 1.0F;
		this.fadeStartAtMs = System.currentTimeMillis();
		// Clamping to at least 1 ms avoids a division by zero in method_16896, so a fadeInMs of 0
		// or less gives an almost instant fade.
		this.fadeDurationMs = Math.max(1, fadeInMs);
		this.stopWhenSilent = false;
	}

	@Override
	public boolean method_4785() {
		return true;
	}

	void fadeOutAndStop(int fadeOutMs) {
		stopWhenSilent = true;
		beginFadeTo(0.0F, fadeOutMs);
	}

	@Override
	public void method_16896() {
		long now = System.currentTimeMillis();
		long elapsed = now - fadeStartAtMs;
		// Example: 350 ms into a 700 ms fade gives a progress of 0.5, and smoothstep(0.5) is 0.5,
		// so the gain sits halfway between the start and the target.
		float progress = fadeDurationMs <= 0 ? 1.0F : clamp((float) elapsed / fadeDurationMs);
		float eased = smoothstep(progress);
		float gain = lerp(fadeStartGain, targetGain, eased);
		this.field_5442 = clamp(gain);

		// Stopping waits for the full fade, and only for fades that fadeOutAndStop started toward
		// silence.
		if (progress >= 1.0F && stopWhenSilent && targetGain <= 0.0001F) {
			method_24876();
		}
	}

	private void beginFadeTo(float newTargetGain, int durationMs) {
		// Starting from the current gain avoids a jump in volume: a fade-out that interrupts a
		// fade-in at gain 0.3 falls smoothly from 0.3.
		this.fadeStartGain = this.field_5442;
		this.targetGain = clamp(newTargetGain);
		this.fadeStartAtMs = System.currentTimeMillis();
		this.fadeDurationMs = Math.max(1, durationMs);
	}

	private static float smoothstep(float t) {
		float v = clamp(t);
		// This computes 3v² − 2v³. For example, t = 0.25 gives 0.0625 × 2.5 = 0.15625, which eases
		// the start and the end of the fade.
		return v * v * (3.0F - 2.0F * v);
	}

	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	private static float clamp(float value) {
		return Math.max(0.0F, Math.min(1.0F, value));
	}

	long ageMs() {
		return System.currentTimeMillis() - createdAtMs;
	}
}
