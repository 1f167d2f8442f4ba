package com.example.DimensionalFogMod;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;

/**
 * Full-screen pass run after the HUD or screen is drawn. It copies the current framebuffer's
 * colour into a private texture and redraws it through a shader that adds a sideways heat-shimmer
 * warp. There is no depth and no blur. All calls must run on the GL thread. The class owns its
 * program and texture.
 */
final class HudHeatWarpRenderer {
   private static final String VERTEX_SHADER = "#version 120\nvarying vec2 vUv;\nvoid main() { gl_Position = gl_Vertex; vUv = gl_MultiTexCoord0.st; }\n";
   /**
    * uTime is in ticks and 0.15707963 is 2 * pi / 40, so the wave repeats every 40 ticks. The
    * shift peaks at uStrength * 6 pixels. Samples past the screen edge are clamped by the texture's
    * wrap mode.
    */
   private static final String FRAGMENT_SHADER = "#version 120\nuniform sampler2D uScene;\nuniform vec2 uResolution;\nuniform float uTime;\nuniform float uStrength;\nvarying vec2 vUv;\nvoid main() {\n  float offset = sin(vUv.y * 24.0 + uTime * 0.15707963) * uStrength * 6.0 / uResolution.x;\n  gl_FragColor = texture2D(uScene, vec2(vUv.x + offset, vUv.y));\n}\n";
   private int program;
   private int sceneTexture;
   private int sceneUniform;
   private int resolutionUniform;
   private int timeUniform;
   private int strengthUniform;
   /**
    * -1 never matches a real size, so the first call always allocates storage.
    */
   private int textureWidth = -1;
   private int textureHeight = -1;
   /**
    * Set once program creation fails. Nothing here clears it, so the effect stays off for the life
    * of this object.
    */
   private boolean unavailable;

   /**
    * Does nothing when strength is zero or below (or NaN), when the effect is unavailable, or when
    * the world field is null. Both callers run while the game framebuffer is the draw target, so
    * binding it again here leaves that binding as they had it. Every other state this changes is
    * restored.
    */
   void render(float partialTicks, Minecraft minecraft, float strength) {
      World world = minecraft.field_71441_e;
      if (!(strength > 0.0F) || this.unavailable || world == null) {
         return;
      }

      // Program 0 means not built yet. The build is attempted lazily on the first frame that needs
      // it.
      if (this.program == 0 && !this.createProgram()) {
         this.unavailable = true;
         return;
      }

      Framebuffer framebuffer = minecraft.func_147110_a();
      int width = framebuffer.field_147621_c;
      int height = framebuffer.field_147618_d;
      if (width <= 0 || height <= 0) {
         return;
      }

      // Read before anything changes so the finally block can put back the caller's values.
      int previousActiveTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
      int previousProgram = GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM);
      GL13.glActiveTexture(GL13.GL_TEXTURE0);
      int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
      // Saves viewport, enables and depth mask. The matrices are not touched: the vertex shader
      // passes gl_Vertex through, so the quad from -1 to 1 covers the viewport whatever they hold.
      GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);

      try {
         if (!this.ensureSceneTexture(width, height)) {
            return;
         }

         framebuffer.func_147610_a(false);
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.sceneTexture);
         // Copies the full width by height region, which matches the storage that
         // ensureSceneTexture just sized.
         GL11.glCopyTexSubImage2D(GL11.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
         GL11.glViewport(0, 0, width, height);
         GL11.glDisable(GL11.GL_DEPTH_TEST);
         GL11.glDisable(GL11.GL_BLEND);
         GL11.glDisable(GL11.GL_ALPHA_TEST);
         GL11.glDisable(GL11.GL_CULL_FACE);
         GL11.glDisable(GL11.GL_SCISSOR_TEST);
         GL11.glDepthMask(false);
         GL20.glUseProgram(this.program);
         GL20.glUniform1i(this.sceneUniform, 0);
         GL20.glUniform2f(this.resolutionUniform, width, height);
         // 1200 ticks is 30 whole waves, so wrapping there is seamless and keeps the float small.
         GL20.glUniform1f(this.timeUniform, world.func_82737_E() % 1200L + partialTicks);
         GL20.glUniform1f(this.strengthUniform, Math.min(1.0F, strength));
         // Texture coordinates 0 to 1 line up with the corners, so with no warp each fragment
         // samples its own texel.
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
         // Reverse order of setup: program, attributes, texture binding, then the active unit so
         // the caller sees its own unit selected.
         GL20.glUseProgram(previousProgram);
         GL11.glPopAttrib();
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
         GL13.glActiveTexture(previousActiveTexture);
      }
   }

   /**
    * Returns false only when no texture name could be generated. Storage is reallocated only when
    * the size changes. The binding of the active unit is left as found.
    */
   private boolean ensureSceneTexture(int width, int height) {
      if (this.sceneTexture == 0) {
         this.sceneTexture = GL11.glGenTextures();
         if (this.sceneTexture == 0) {
            return false;
         }
      }

      if (width != this.textureWidth || height != this.textureHeight) {
         int previousTexture = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, this.sceneTexture);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
         // Clamp to edge, so a warped sample past the border repeats the edge column.
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
         GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
         // A null pointer allocates uninitialised storage. It is filled by the copy in render
         // before it is sampled.
         GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer)null);
         this.textureWidth = width;
         this.textureHeight = height;
         GL11.glBindTexture(GL11.GL_TEXTURE_2D, previousTexture);
      }

      return true;
   }

   /**
    * Builds and links the program and caches the uniform locations. On any failure every object
    * created here is deleted and false is returned, which makes render mark the effect
    * unavailable.
    */
   private boolean createProgram() {
      int vertexShader = HeatDistortionRenderer.compileShader(GL20.GL_VERTEX_SHADER, VERTEX_SHADER);
      int fragmentShader = HeatDistortionRenderer.compileShader(GL20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
      if (vertexShader == 0 || fragmentShader == 0) {
         if (vertexShader != 0) {
            GL20.glDeleteShader(vertexShader);
         }

         if (fragmentShader != 0) {
            GL20.glDeleteShader(fragmentShader);
         }

         return false;
      }

      int candidateProgram = GL20.glCreateProgram();
      GL20.glAttachShader(candidateProgram, vertexShader);
      GL20.glAttachShader(candidateProgram, fragmentShader);
      GL20.glLinkProgram(candidateProgram);
      // The shaders can be released once linked. The program keeps the compiled code.
      GL20.glDeleteShader(vertexShader);
      GL20.glDeleteShader(fragmentShader);
      if (GL20.glGetProgrami(candidateProgram, GL20.GL_LINK_STATUS) == 0) {
         System.err.println("StarTweaks hud heat shader link failed: " + GL20.glGetProgramInfoLog(candidateProgram, 2048));
         GL20.glDeleteProgram(candidateProgram);
         return false;
      }

      this.program = candidateProgram;
      // A uniform the linker dropped gets location -1. GL ignores uploads to -1.
      this.sceneUniform = GL20.glGetUniformLocation(this.program, "uScene");
      this.resolutionUniform = GL20.glGetUniformLocation(this.program, "uResolution");
      this.timeUniform = GL20.glGetUniformLocation(this.program, "uTime");
      this.strengthUniform = GL20.glGetUniformLocation(this.program, "uStrength");
      return true;
   }
}
