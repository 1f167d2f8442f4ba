/*
 * Draws a full-screen heat-shimmer pass over the Minecraft framebuffer. It copies the current
 * color image, and the depth image when one is available, into its own textures. It then redraws
 * the screen through a GLSL program that shifts each pixel sideways by an animated sine wave and
 * blends in a depth-aware horizontal blur. render drives the whole pass: it builds the program
 * lazily, sizes the copy textures through ensureSceneTexture and ensureDepthTexture, gets inverse
 * camera matrices from captureInverseCameraMatrices, and passes a smoothed movement value from
 * getMovementBoost to the shader. The GL state the pass changes is saved beforehand and restored
 * in a finally block, and a failed program build turns the effect off for good.
 */
package com.example.DimensionalFogMod;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.world.World;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL20;
import org.lwjgl.util.vector.Matrix4f;

/**
 * Keeps GL texture and program names, uniform locations and motion samples between frames, so
 * every method must run where a GL context is current.
 */
final class HeatDistortionRenderer {
   /**
    * Passes vertex positions through unchanged, so the quad that render draws at -1..1 with
    * identity matrices covers the viewport exactly, and the texture coordinate reaches the
    * fragment stage as vUv.
    */
   private static final String VERTEX_SHADER = "#version 120\nvarying vec2 vUv;\nvoid main() { gl_Position = gl_Vertex; vUv = gl_MultiTexCoord0.st; }\n";
   /**
    * Depth at or above 0.99999 counts as sky and is linearized with a fixed near plane of 0.05 and
    * uFarPlane. The sideways offset in pixels is the wave times uStrength times (6 + 3 *
    * uMotionBoost), faded by distance, by depth edges and near the screen borders. With strength
    * 1, no motion and every fade at 1, the wave peaks at 1.1, giving 6.6 pixels. Blur ramps in
    * 16-block steps past uBlurStart: at blurStart 32 and 70 blocks, floor(38 / 16) + 1 = 3 steps,
    * so farBlur is 0.15 and the blend is 0.75 times uBlurStrength. Seven taps weighted 0.28, 0.22,
    * 0.16 and 0.12 are divided by their depth-filtered weight sum.
    */
   private static final String FRAGMENT_SHADER = "#version 120\nuniform sampler2D uScene;\nuniform sampler2D uDepth;\nuniform mat4 uInverseProjection;\nuniform mat4 uInverseModelView;\nuniform vec2 uResolution;\nuniform float uTime;\nuniform float uStrength;\nuniform float uBlurStrength;\nuniform float uBlurStart;\nuniform float uMotionBoost;\nuniform float uFarPlane;\nuniform int uDepthEnabled;\nuniform int uWorldAnchored;\nvarying vec2 vUv;\nfloat linearizeDepth(float depth) {\n  float nearPlane = 0.05;\n  return (2.0 * nearPlane * uFarPlane) / (uFarPlane + nearPlane - (2.0 * depth - 1.0) * (uFarPlane - nearPlane));\n}\nvec3 reconstructWorldPosition(vec2 uv) {\n  float depth = texture2D(uDepth, uv).r;\n  vec4 viewPosition = uInverseProjection * vec4(uv * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);\n  viewPosition /= viewPosition.w;\n  vec4 worldPosition = uInverseModelView * viewPosition;\n  return worldPosition.xyz / worldPosition.w;\n}\nvec3 reconstructViewPosition(vec2 uv, float depth) {\n  vec4 viewPosition = uInverseProjection * vec4(uv * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);\n  return viewPosition.xyz / viewPosition.w;\n}\nfloat depthSimilarity(float sampleDepth, float centerDepth, float centerLinearDepth) {\n  if (uDepthEnabled == 0) return 1.0;\n  if (centerDepth >= 0.99999) return sampleDepth >= 0.99999 ? 1.0 : 0.0;\n  if (sampleDepth >= 0.99999) return 0.0;\n  float difference = abs(linearizeDepth(sampleDepth) - centerLinearDepth);\n  float tolerance = max(0.5, centerLinearDepth * 0.025);\n  return 1.0 - smoothstep(tolerance, tolerance + max(0.5, centerLinearDepth * 0.015), difference);\n}\nvoid main() {\n  float mask = smoothstep(0.0, 0.015, vUv.y) * (1.0 - smoothstep(0.985, 1.0, vUv.y));\n  float distanceFactor = smoothstep(0.02, 0.98, vUv.y);\n  float distanceBlocks = -1.0;\n  vec3 worldPos = vec3(vUv, 0.0);\n  bool worldPositionValid = false;\n  float centerDepth = 1.0;\n  float centerLinearDepth = uFarPlane;\n  float centerViewDistance = uFarPlane;\n  if (uDepthEnabled != 0) {\n    float depth = texture2D(uDepth, vUv).r;\n    centerDepth = depth;\n    if (depth < 0.99999) {\n      centerLinearDepth = linearizeDepth(depth);\n      centerViewDistance = uWorldAnchored != 0 ? length(reconstructViewPosition(vUv, depth)) : centerLinearDepth;\n      distanceFactor = clamp(centerLinearDepth / uFarPlane, 0.0, 1.0);\n      distanceBlocks = centerViewDistance;\n    }\n    if (uWorldAnchored != 0 && depth < 0.99999) {\n      worldPos = reconstructWorldPosition(vUv);\n      worldPositionValid = true;\n    }\n  }\n  bool isSky = uDepthEnabled != 0 && centerDepth >= 0.99999;\n  float warpDecay = distanceBlocks >= 0.0 ? 1.0 - smoothstep(10.0, 220.0, distanceBlocks) * 0.7 : 1.0 - smoothstep(0.08, 0.85, distanceFactor) * 0.7;\n  float warpVisibility = isSky ? warpDecay * 1.3 : warpDecay;\n  float blurSteps = distanceBlocks >= uBlurStart ? floor((distanceBlocks - uBlurStart) / 16.0) + 1.0 : 0.0;\n  float farBlur = isSky ? 0.20 : min(blurSteps * 0.05, 0.20);\n  float edgeStability = 1.0;\n  if (uDepthEnabled != 0 && centerDepth < 0.99999) {\n    vec2 depthStep = 1.0 / uResolution;\n    float leftDepth = texture2D(uDepth, vUv - vec2(depthStep.x, 0.0)).r;\n    float rightDepth = texture2D(uDepth, vUv + vec2(depthStep.x, 0.0)).r;\n    float upDepth = texture2D(uDepth, vUv + vec2(0.0, depthStep.y)).r;\n    float downDepth = texture2D(uDepth, vUv - vec2(0.0, depthStep.y)).r;\n    float depthGradient = max(max(abs(linearizeDepth(leftDepth) - centerLinearDepth), abs(linearizeDepth(rightDepth) - centerLinearDepth)), max(abs(linearizeDepth(upDepth) - centerLinearDepth), abs(linearizeDepth(downDepth) - centerLinearDepth)));\n    edgeStability = 1.0 - smoothstep(0.4, 2.0, depthGradient) * 0.65;\n  }\n  float phase = vUv.y * 18.0 + uTime * (2.0 + uStrength * 2.0);\n  float wave = sin(phase) + 0.10 * sin(phase * 0.55 - uTime * 0.45);\n  float horizontalEdge = smoothstep(0.0, 6.0 / uResolution.x, min(vUv.x, 1.0 - vUv.x));\n  float offset = wave * uStrength * (6.0 + uMotionBoost * 3.0) * warpVisibility * edgeStability * mask * horizontalEdge / uResolution.x;\n  vec2 displacedUv = clamp(vUv + vec2(offset, 0.0), vec2(0.001), vec2(0.999));\n  if (uDepthEnabled != 0) {\n    float displacedDepth = texture2D(uDepth, displacedUv).r;\n    float warpDepthWeight = depthSimilarity(displacedDepth, centerDepth, centerLinearDepth);\n    displacedUv = mix(vUv, displacedUv, warpDepthWeight);\n  }\n  vec2 uv = displacedUv;\n  vec4 sharp = texture2D(uScene, uv);\n  float blurResponse = farBlur;\n  float blurPixels = 3.0 + uStrength * 12.0;\n  vec2 blurX = vec2(blurPixels / uResolution.x, 0.0);\n  vec4 blurred = sharp * 0.28;\n  float blurWeight = 0.28;\n  vec2 blurSampleUv = clamp(uv + blurX, vec2(0.001), vec2(0.999));\n  vec3 blurSample = texture2D(uScene, blurSampleUv).rgb;\n  float blurSampleDepth = uDepthEnabled != 0 ? texture2D(uDepth, blurSampleUv).r : centerDepth;\n  float sampleWeight = 0.22 * depthSimilarity(blurSampleDepth, centerDepth, centerLinearDepth);\n  blurred += vec4(blurSample, 1.0) * sampleWeight; blurWeight += sampleWeight;\n  blurSampleUv = clamp(uv - blurX, vec2(0.001), vec2(0.999));\n  blurSample = texture2D(uScene, blurSampleUv).rgb;\n  blurSampleDepth = uDepthEnabled != 0 ? texture2D(uDepth, blurSampleUv).r : centerDepth;\n  sampleWeight = 0.22 * depthSimilarity(blurSampleDepth, centerDepth, centerLinearDepth);\n  blurred += vec4(blurSample, 1.0) * sampleWeight; blurWeight += sampleWeight;\n  blurSampleUv = clamp(uv + blurX * 2.0, vec2(0.001), vec2(0.999));\n  blurSample = texture2D(uScene, blurSampleUv).rgb;\n  blurSampleDepth = uDepthEnabled != 0 ? texture2D(uDepth, blurSampleUv).r : centerDepth;\n  sampleWeight = 0.16 * depthSimilarity(blurSampleDepth, centerDepth, centerLinearDepth);\n  blurred += vec4(blurSample, 1.0) * sampleWeight; blurWeight += sampleWeight;\n  blurSampleUv = clamp(uv - blurX * 2.0, vec2(0.001), vec2(0.999));\n  blurSample = texture2D(uScene, blurSampleUv).rgb;\n  blurSampleDepth = uDepthEnabled != 0 ? texture2D(uDepth, blurSampleUv).r : centerDepth;\n  sampleWeight = 0.16 * depthSimilarity(blurSampleDepth, centerDepth, centerLinearDepth);\n  blurred += vec4(blurSample, 1.0) * sampleWeight; blurWeight += sampleWeight;\n  blurSampleUv = clamp(uv + blurX * 3.0, vec2(0.001), vec2(0.999));\n  blurSample = texture2D(uScene, blurSampleUv).rgb;\n  blurSampleDepth = uDepthEnabled != 0 ? texture2D(uDepth, blurSampleUv).r : centerDepth;\n  sampleWeight = 0.12 * depthSimilarity(blurSampleDepth, centerDepth, centerLinearDepth);\n  blurred += vec4(blurSample, 1.0) * sampleWeight; blurWeight += sampleWeight;\n  blurSampleUv = clamp(uv - blurX * 3.0, vec2(0.001), vec2(0.999));\n  blurSample = texture2D(uScene, blurSampleUv).rgb;\n  blurSampleDepth = uDepthEnabled != 0 ? texture2D(uDepth, blurSampleUv).r : centerDepth;\n  sampleWeight = 0.12 * depthSimilarity(blurSampleDepth, centerDepth, centerLinearDepth);\n  blurred += vec4(blurSample, 1.0) * sampleWeight; blurWeight += sampleWeight;\n  blurred /= blurWeight;\n  float visibleBlurStrength = isSky ? clamp(uBlurStrength, 0.0, 1.0) : clamp(blurResponse * 5.0 * uBlurStrength, 0.0, 1.0);\n  gl_FragColor = mix(sharp, blurred, visibleBlurStrength);\n}\n";
   /**
    * Stays 0 until createProgram succeeds; render checks it to build the program on first use.
    */
   private int program;
   /**
    * Texture names stay 0 until generated; the ensure methods create them once and reuse them
    * every frame.
    */
   private int sceneTexture;
   private int depthTexture;
   /**
    * Uniform locations are looked up once after linking; GL returns -1 for a name the linked
    * program does not use, and uploads to -1 are ignored.
    */
   private int sceneUniform;
   private int depthUniform;
   private int resolutionUniform;
   private int timeUniform;
   private int strengthUniform;
   private int blurStrengthUniform;
   private int blurStartUniform;
   private int motionBoostUniform;
   private int farPlaneUniform;
   private int depthEnabledUniform;
   private int worldAnchoredUniform;
   private int inverseProjectionUniform;
   private int inverseModelViewUniform;
   /**
    * The -1 sentinels never match a real size, so the first ensure call always allocates storage.
    */
   private int textureWidth = -1;
   private int textureHeight = -1;
   private int depthTextureWidth = -1;
   private int depthTextureHeight = -1;
   /**
    * Set once when createProgram fails; render then returns at once on every later call, with no
    * retry.
    */
   private boolean unavailable;
   /**
    * Each buffer holds the 16 floats of a 4x4 matrix in GL column-major order; they are reused
    * each frame so no buffer is allocated per draw.
    */
   private final FloatBuffer projectionBuffer = BufferUtils.createFloatBuffer(16);
   private final FloatBuffer modelViewBuffer = BufferUtils.createFloatBuffer(16);
   /**
    * Keep the last successfully inverted matrices; when inversion fails they are still uploaded,
    * but the shader reads them only while uWorldAnchored is set.
    */
   private final FloatBuffer inverseProjectionBuffer = BufferUtils.createFloatBuffer(16);
   private final FloatBuffer inverseModelViewBuffer = BufferUtils.createFloatBuffer(16);
   private final Matrix4f projectionMatrix = new Matrix4f();
   private final Matrix4f modelViewMatrix = new Matrix4f();
   private final Matrix4f inverseProjectionMatrix = new Matrix4f();
   private final Matrix4f inverseModelViewMatrix = new Matrix4f();
   /**
    * Sampling state for getMovementBoost; a change in the World reference restarts sampling from a
    * fresh baseline.
    */
   private World motionWorld;
   private double previousPlayerX;
   private double previousPlayerZ;
   private long previousMotionSampleNanos;
   /**
    * Moves toward targets between 0 and 0.6 with a blend factor of at most 1, so it stays within 0
    * to 0.6.
    */
   private float movementBoost;

   /**
    * Reads the projection and modelview matrices that are loaded when it is called, so world
    * anchoring holds only if it runs while the camera matrices are still in place. strength at or
    * below 0 skips the pass.
    */
   void render(float partialTicks, Minecraft minecraft, float strength, float blurStrength, float blurStart) {
      // The world must be non-null because the time uniform further down is read from it.
      if (!(strength <= 0.0F) && !this.unavailable && minecraft.field_71441_e != null) {
         // On the frame where the build fails nothing is drawn, and unavailable keeps every later
         // frame from trying again.
         if (this.program == 0 && !this.createProgram()) {
            this.unavailable = true;
         } else {
            Framebuffer framebuffer = minecraft.func_147110_a();
            int width = framebuffer.field_147621_c;
            int height = framebuffer.field_147618_d;
            // A zero-sized framebuffer would make zero-sized textures and copies, so the pass is
            // skipped.
            if (width > 0 && height > 0) {
               // Texture bindings are per unit, so each unit is made active before its binding is
               // queried; finally restores exactly these three values.
               int previousActiveTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
               GL13.glActiveTexture(GL13.GL_TEXTURE0);
               int previousSceneTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
               GL13.glActiveTexture(GL13.GL_TEXTURE1);
               int previousDepthTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
               GL13.glActiveTexture(GL13.GL_TEXTURE0);
               // No texture was bound yet, so restoring the active unit is enough when allocation
               // fails.
               if (!this.ensureSceneTexture(width, height)) {
                  GL13.glActiveTexture(previousActiveTexture);
               } else {
                  // Depth is used only when field_147624_h is non-negative and the depth texture
                  // exists; otherwise the shader runs with uDepthEnabled 0 and skips every
                  // depth-based path.
                  boolean hasDepth = framebuffer.field_147624_h >= 0 && this.ensureDepthTexture(width, height);
                  framebuffer.func_147610_a(false);
                  GL13.glActiveTexture(GL13.GL_TEXTURE0);
                  GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.sceneTexture);
                  // Copies width by height from the read framebuffer's origin into the texture's
                  // origin; the texture was just sized to exactly these dimensions, so the copy
                  // fits.
                  GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
                  if (hasDepth) {
                     GL13.glActiveTexture(GL13.GL_TEXTURE1);
                     GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.depthTexture);
                     // Because the target has a depth internal format, GL fills this copy from the
                     // depth buffer rather than from color.
                     GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
                  }

                  // World anchoring needs both depth and a pair of invertible camera matrices; if
                  // either is missing, the shader falls back to linear depth for distance.
                  boolean worldAnchored = hasDepth && this.captureInverseCameraMatrices();
                  int previousProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
                  int previousMatrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
                  // Pushing every attribute lets glPopAttrib undo the viewport, enable flags and
                  // depth mask changed below.
                  GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
                  // Identity projection and modelview make the quad's vertices act directly as
                  // clip-space coordinates.
                  GL11.glMatrixMode(GL11.GL_PROJECTION);
                  GL11.glPushMatrix();
                  GL11.glLoadIdentity();
                  GL11.glMatrixMode(GL11.GL_MODELVIEW);
                  GL11.glPushMatrix();
                  GL11.glLoadIdentity();

                  try {
                     GL11.glViewport(0, 0, width, height);
                     // With depth testing and depth writes off, the quad replaces every pixel and
                     // leaves the depth buffer as it was; with blending and alpha test off, the
                     // shader output overwrites color instead of mixing with it.
                     GL11.glDisable(GL11.GL_DEPTH_TEST);
                     GL11.glDisable(GL11.GL_BLEND);
                     GL11.glDisable(GL11.GL_ALPHA_TEST);
                     GL11.glDepthMask(false);
                     GL13.glActiveTexture(GL13.GL_TEXTURE0);
                     GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.sceneTexture);
                     GL13.glActiveTexture(GL13.GL_TEXTURE1);
                     // Without depth, texture 0 is bound on unit 1; the shader only samples uDepth
                     // behind uDepthEnabled checks.
                     GL11.glBindTexture(GL11.GL_TEXTURE_2D, hasDepth ? this.depthTexture : 0);
                     GL13.glActiveTexture(GL13.GL_TEXTURE0);
                     GL20.glUseProgram(this.program);
                     GL20.glUniform1i(this.sceneUniform, 0);
                     GL20.glUniform1i(this.depthUniform, 1);
                     // The shader divides pixel distances by this resolution to get
                     // texture-coordinate offsets.
                     GL20.glUniform2f(this.resolutionUniform, width, height);
                     World world = minecraft.field_71441_e;
                     // The value from func_82737_E plus partialTicks, scaled by 0.05, so an
                     // advance of 20 in that value moves uTime forward by 1.0.
                     GL20.glUniform1f(this.timeUniform, (float)((world.func_82737_E() + partialTicks) * 0.05));
                     // Strength and blur strength are clamped to 0..1 and blur start to 0..512
                     // blocks, so out-of-range settings cannot push the shader past its tuned
                     // ranges.
                     GL20.glUniform1f(this.strengthUniform, Math.max(0.0F, Math.min(1.0F, strength)));
                     GL20.glUniform1f(this.blurStrengthUniform, Math.max(0.0F, Math.min(1.0F, blurStrength)));
                     GL20.glUniform1f(this.blurStartUniform, Math.max(0.0F, Math.min(512.0F, blurStart)));
                     GL20.glUniform1f(this.motionBoostUniform, this.getMovementBoost(minecraft));
                     // Sixteen times field_151451_c with a floor of 64: a value of 8 gives 128,
                     // and 2 gives 32, which is raised to 64.
                     GL20.glUniform1f(this.farPlaneUniform, Math.max(64.0F, minecraft.field_71474_y.field_151451_c * 16.0F));
                     GL20.glUniform1i(this.depthEnabledUniform, hasDepth ? 1 : 0);
                     GL20.glUniform1i(this.worldAnchoredUniform, worldAnchored ? 1 : 0);
                     GL20.glUniformMatrix4(this.inverseProjectionUniform, false, this.inverseProjectionBuffer);
                     GL20.glUniformMatrix4(this.inverseModelViewUniform, false, this.inverseModelViewBuffer);
                     // One quad covering clip space, with texture coordinate (0,0) at the
                     // bottom-left, so vUv lines up with the copied framebuffer pixels.
                     GL11.glBegin(GL11.GL_QUADS);
                     GL11.glTexCoord2f(0.0F, 0.0F);
                     GL11.glVertex2f(-1.0F, -1.0F);
                     GL11.glTexCoord2f(1.0F, 0.0F);
                     GL11.glVertex2f(1.0F, -1.0F);
                     GL11.glTexCoord2f(1.0F, 1.0F);
                     GL11.glVertex2f(1.0F, 1.0F);
                     GL11.glTexCoord2f(0.0F, 1.0F);
                     GL11.glVertex2f(-1.0F, 1.0F);
                     GL11.glEnd();
                  } finally {
                     // Matrix stacks are popped in the modes where they were pushed before the
                     // saved mode is restored; bindings are then restored per unit, and the active
                     // unit is reset last so that it ends as the caller left it.
                     GL20.glUseProgram(previousProgram);
                     GL11.glMatrixMode(GL11.GL_MODELVIEW);
                     GL11.glPopMatrix();
                     GL11.glMatrixMode(GL11.GL_PROJECTION);
                     GL11.glPopMatrix();
                     GL11.glMatrixMode(previousMatrixMode);
                     GL11.glPopAttrib();
                     GL13.glActiveTexture(GL13.GL_TEXTURE0);
                     GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousSceneTexture);
                     GL13.glActiveTexture(GL13.GL_TEXTURE1);
                     GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousDepthTexture);
                     GL13.glActiveTexture(previousActiveTexture);
                  }

               }
            }
         }
      }
   }

   /**
    * Turns horizontal speed into a value from 0 to 0.6 that makes the wave larger, sampling at
    * most every 0.04 s and easing toward the target. For example, a speed of 4.3 units per second
    * gives a target of 0.516; after 0.05 s the factor is 0.2, so a boost of 0 rises to about
    * 0.103.
    */
   private float getMovementBoost(Minecraft minecraft) {
      if (minecraft.field_71441_e != null && minecraft.field_71439_g != null) {
         // While func_147113_T is true the held value is returned and no sample is taken, so the
         // next sample measures speed over the whole interval and its factor may reach 1.
         if (minecraft.func_147113_T()) {
            return this.movementBoost;
         } else {
            long now = System.nanoTime();
            // A new world or the first call only stores a baseline and returns 0, because there is
            // nothing to measure a speed against yet.
            if (this.motionWorld == minecraft.field_71441_e && this.previousMotionSampleNanos != 0L) {
               double elapsedSeconds = (now - this.previousMotionSampleNanos) / 1.0E9D;
               // Samples closer than 0.04 s apart return the held value, keeping the speed
               // division away from tiny elapsed times.
               if (elapsedSeconds < 0.04D) {
                  return this.movementBoost;
               } else {
                  double deltaX = minecraft.field_71439_g.field_70165_t - this.previousPlayerX;
                  double deltaZ = minecraft.field_71439_g.field_70161_v - this.previousPlayerZ;
                  double horizontalSpeed = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ) / elapsedSeconds;
                  // The target is 0 unless field_70122_E is true; speed times 0.12 reaches the 0.6
                  // cap at 5 units per second.
                  float targetBoost = minecraft.field_71439_g.field_70122_E ? (float)Math.min(0.6D, horizontalSpeed * 0.12D) : 0.0F;
                  // Blends a fraction elapsedSeconds * 4 of the gap toward the target, capped at
                  // 1, so any gap of 0.25 s or more jumps straight to the target.
                  float smoothing = (float)Math.min(1.0D, elapsedSeconds * 4.0D);
                  this.movementBoost += (targetBoost - this.movementBoost) * smoothing;
                  this.previousPlayerX = minecraft.field_71439_g.field_70165_t;
                  this.previousPlayerZ = minecraft.field_71439_g.field_70161_v;
                  this.previousMotionSampleNanos = now;
                  return this.movementBoost;
               }
            } else {
               this.motionWorld = minecraft.field_71441_e;
               this.previousPlayerX = minecraft.field_71439_g.field_70165_t;
               this.previousPlayerZ = minecraft.field_71439_g.field_70161_v;
               this.previousMotionSampleNanos = now;
               this.movementBoost = 0.0F;
               return 0.0F;
            }
         }
      } else {
         // With no world or no field_71439_g everything is reset, so the next valid call starts a
         // new baseline.
         this.motionWorld = null;
         this.previousMotionSampleNanos = 0L;
         this.movementBoost = 0.0F;
         return 0.0F;
      }
   }

   /**
    * Generates the texture once and reallocates its storage only when the size changes; it returns
    * false only when GL gives back texture name 0.
    */
   private boolean ensureSceneTexture(int width, int height) {
      if (this.sceneTexture == 0) {
         this.sceneTexture = GL11.glGenTextures();
         // The field stays 0 on failure, so the next frame tries again to generate the name.
         if (this.sceneTexture == 0) {
            return false;
         }
      }

      if (width == this.textureWidth && height == this.textureHeight) {
         return true;
      } else {
         int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.sceneTexture);
         // Linear filtering suits the fractional sideways offsets the shader samples at; clamped
         // wrapping keeps taps near the screen edge from pulling in pixels from the opposite side.
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
         // Null data allocates storage without filling it; render fills it right away by copying
         // from the framebuffer.
         GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer)null);
         this.textureWidth = width;
         this.textureHeight = height;
         // Restores the binding on whichever unit is active, so a resize leaves the caller's
         // binding untouched.
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
         return true;
      }
   }

   /**
    * Same lifecycle as ensureSceneTexture, but for a 24-bit depth texture.
    */
   private boolean ensureDepthTexture(int width, int height) {
      if (this.depthTexture == 0) {
         this.depthTexture = GL11.glGenTextures();
         if (this.depthTexture == 0) {
            return false;
         }
      }

      if (width == this.depthTextureWidth && height == this.depthTextureHeight) {
         return true;
      } else {
         int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.depthTexture);
         // Nearest filtering keeps depth values from being averaged across object edges, which
         // would blur the depth-similarity and edge tests.
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_CLAMP);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_CLAMP);
         GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL14.GL_DEPTH_COMPONENT24, width, height, 0, GL11.GL_DEPTH_COMPONENT, GL11.GL_UNSIGNED_INT, (ByteBuffer)null);
         this.depthTextureWidth = width;
         this.depthTextureHeight = height;
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
         return true;
      }
   }

   /**
    * Reads the current projection and modelview matrices and inverts them for the shader. It
    * returns false when either inversion returns null, leaving the inverse buffers with their
    * earlier contents.
    */
   private boolean captureInverseCameraMatrices() {
      this.projectionBuffer.clear();
      this.modelViewBuffer.clear();
      GL11.glGetFloat(GL11.GL_PROJECTION_MATRIX, this.projectionBuffer);
      GL11.glGetFloat(GL11.GL_MODELVIEW_MATRIX, this.modelViewBuffer);
      // Resets position and limit so that load reads exactly the 16 floats from the start of each
      // buffer.
      this.projectionBuffer.position(0);
      this.projectionBuffer.limit(16);
      this.modelViewBuffer.position(0);
      this.modelViewBuffer.limit(16);
      this.projectionMatrix.load(this.projectionBuffer);
      this.modelViewMatrix.load(this.modelViewBuffer);
      if (Matrix4f.invert(this.projectionMatrix, this.inverseProjectionMatrix) != null && Matrix4f.invert(this.modelViewMatrix, this.inverseModelViewMatrix) != null) {
         this.inverseProjectionBuffer.clear();
         this.inverseModelViewBuffer.clear();
         this.inverseProjectionMatrix.store(this.inverseProjectionBuffer);
         this.inverseModelViewMatrix.store(this.inverseModelViewBuffer);
         // Flipping sets position 0 and limit 16, so glUniformMatrix4 uploads all 16 stored
         // floats.
         this.inverseProjectionBuffer.flip();
         this.inverseModelViewBuffer.flip();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Compiles both stages, links them and caches every uniform location, returning false on any
    * failure so that render can set unavailable.
    */
   private boolean createProgram() {
      int vertexShader = compileShader(GL20.GL_VERTEX_SHADER, VERTEX_SHADER);
      int fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
      if (vertexShader != 0 && fragmentShader != 0) {
         int candidateProgram = GL20.glCreateProgram();
         GL20.glAttachShader(candidateProgram, vertexShader);
         GL20.glAttachShader(candidateProgram, fragmentShader);
         GL20.glLinkProgram(candidateProgram);
         // Deleting after linking only flags the shaders; they stay alive while attached and are
         // freed with the program.
         GL20.glDeleteShader(vertexShader);
         GL20.glDeleteShader(fragmentShader);
         if (GL20.glGetProgrami(candidateProgram, GL20.GL_LINK_STATUS) == 0) {
            // The info log is read with a 2048-character cap before the failed program is deleted.
            System.err.println("StarTweaks heat shader link failed: " + GL20.glGetProgramInfoLog(candidateProgram, 2048));
            GL20.glDeleteProgram(candidateProgram);
            return false;
         } else {
            this.program = candidateProgram;
            // These names must match the uniforms declared in FRAGMENT_SHADER, or the location is
            // -1 and that upload is ignored.
            this.sceneUniform = GL20.glGetUniformLocation(this.program, "uScene");
            this.depthUniform = GL20.glGetUniformLocation(this.program, "uDepth");
            this.resolutionUniform = GL20.glGetUniformLocation(this.program, "uResolution");
            this.timeUniform = GL20.glGetUniformLocation(this.program, "uTime");
            this.strengthUniform = GL20.glGetUniformLocation(this.program, "uStrength");
            this.blurStrengthUniform = GL20.glGetUniformLocation(this.program, "uBlurStrength");
            this.blurStartUniform = GL20.glGetUniformLocation(this.program, "uBlurStart");
            this.motionBoostUniform = GL20.glGetUniformLocation(this.program, "uMotionBoost");
            this.farPlaneUniform = GL20.glGetUniformLocation(this.program, "uFarPlane");
            this.depthEnabledUniform = GL20.glGetUniformLocation(this.program, "uDepthEnabled");
            this.worldAnchoredUniform = GL20.glGetUniformLocation(this.program, "uWorldAnchored");
            this.inverseProjectionUniform = GL20.glGetUniformLocation(this.program, "uInverseProjection");
            this.inverseModelViewUniform = GL20.glGetUniformLocation(this.program, "uInverseModelView");
            return true;
         }
      } else {
         // Frees whichever stage did compile when the other did not, so a partial failure leaves
         // no shader object behind.
         if (vertexShader != 0) {
            GL20.glDeleteShader(vertexShader);
         }

         if (fragmentShader != 0) {
            GL20.glDeleteShader(fragmentShader);
         }

         return false;
      }
   }

   /**
    * Returns the new shader name, or 0 after printing up to 2048 characters of the compile log and
    * deleting the shader.
    */
   static int compileShader(int type, String source) {
      int shader = GL20.glCreateShader(type);
      GL20.glShaderSource(shader, source);
      GL20.glCompileShader(shader);
      if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
         System.err.println("StarTweaks heat shader compile failed: " + GL20.glGetShaderInfoLog(shader, 2048));
         GL20.glDeleteShader(shader);
         return 0;
      } else {
         return shader;
      }
   }
}
