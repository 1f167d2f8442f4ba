package net.minecraft.client.renderer;

/** Stand-in for Minecraft's GlStateManager: records fog and matrix state instead of calling GL; the rest is a no-op. */
public class GlStateManager {
    public enum FogMode {
        LINEAR, EXP, EXP2
    }

    public enum SourceFactor {
        ONE, ZERO, SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ZERO, ONE_MINUS_SRC_ALPHA
    }

    public static FogMode fogMode = FogMode.LINEAR;
    public static float fogDensity = 1.0F;
    public static float fogStart;
    public static float fogEnd = 1.0F;
    public static int matrixDepth;
    public static double translateX;

    public static void func_187430_a(FogMode mode) {
        fogMode = mode;
    }

    public static void func_179095_a(float density) {
        fogDensity = density;
    }

    public static void func_179102_b(float start) {
        fogStart = start;
    }

    public static void func_179153_c(float end) {
        fogEnd = end;
    }

    public static void func_179094_E() {
        matrixDepth++;
    }

    public static void func_179121_F() {
        matrixDepth--;
    }

    public static void func_179137_b(double x, double y, double z) {
        // Only x is kept; y and z are dropped and no GL translate is made.
        translateX = x;
    }

    /**
     * This call and the blend, alpha and color calls below do nothing here, while Minecraft
     * changes GL state.
     */
    public static void func_179098_w() {
    }

    public static void func_179129_p() {
    }

    public static void func_179089_o() {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_187428_a(SourceFactor srcColor, DestFactor dstColor, SourceFactor srcAlpha, DestFactor dstAlpha) {
    }

    public static void func_179092_a(int func, float ref) {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }
}
