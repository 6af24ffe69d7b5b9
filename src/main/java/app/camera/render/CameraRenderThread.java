/*
 * Runs the camera preview's GL pipeline on its own thread. run creates an EGL surface, compiles
 * the camera and screen programs, binds a SurfaceTexture to a new texture and chains the filter
 * stage between them, then loops drawing each new camera frame. onFrameAvailable sets
 * frameAvailable for that loop to consume. Callers must call initRenderer and set width and height
 * before run starts, and may wait on initSemaphore until setup is done; queued RenderTasks are
 * applied on this thread between frames.
 */
package app.camera.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import com.pedro.encoder.R;

import egl.EglSurfaceHolder;

import filter.BaseFilter;

import fps.FrameLimiter;

import gles.CameraRender;
import gles.RenderManager;
import gles.ScreenRender;

import glutil.GlHelper;

import tuple.Triple;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public final class CameraRenderThread implements Runnable, SurfaceTexture.OnFrameAvailableListener {

	public final Context context;
	public int width;
	public int height;
	public Thread thread = null;
	/**
	 * Written by the frame callback and cleared by the render loop; volatile so the loop, which
	 * reads it without the lock, sees the change.
	 */
	public volatile boolean frameAvailable = false;
	/**
	 * Loop condition of run; once false, the loop exits and the finally block releases the
	 * renderer and EGL.
	 */
	public volatile boolean running = true;
	public boolean initialized = false;
	public EglSurfaceHolder primarySurface = null;
	public EglSurfaceHolder secondarySurface = null;
	public RenderManager renderer = null;
	/**
	 * Starts with no permits; run releases one only after all GL setup and listener registration,
	 * so acquiring it waits for a ready renderer.
	 */
	public final Semaphore initSemaphore = new Semaphore(0);
	public final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
	/**
	 * Guards the callback's write of frameAvailable and the render loop's use of secondarySurface.
	 */
	public final Object frameLock = new Object();
	public FrameLimiter frameGate = new FrameLimiter();

	public CameraRenderThread(Context context) {
		this.context = context;
	}

	/**
	 * Creates the RenderManager only on the first call and reuses it afterwards; prepare runs on
	 * every call.
	 */
	public void initRenderer() {
		if (!this.initialized) {
			this.renderer = new RenderManager();
		}
		this.renderer.cameraRender.prepare();
		this.initialized = true;
	}

	/**
	 * Only the primary surface is released; nulling the reference makes a second call do nothing.
	 */
	public void releaseEgl() {
		if (this.primarySurface != null) {
			this.primarySurface.release();
			this.primarySurface = null;
		}
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		synchronized (this.frameLock) {
			this.frameAvailable = true;
			this.frameLock.notifyAll();
		}
	}

	@Override
	public void run() {
		// Drops any EGL surface left from an earlier run before making a new one current on this
		// thread, which every GL call below needs.
		releaseEgl();
		this.primarySurface = new EglSurfaceHolder();
		this.primarySurface.makeCurrent();
		// Dereferences renderer, so initRenderer must have run first.
		RenderManager renderer = this.renderer;
		Context context = this.context;
		int width = this.width;
		int height = this.height;
		renderer.context = context;
		renderer.width = width;
		renderer.height = height;
		CameraRender cameraRender = renderer.cameraRender;
		cameraRender.width = width;
		cameraRender.height = height;
		GlHelper.checkGlError("initGl start");
		// The camera program pairs the shared vertex shader with the camera fragment shader; the
		// handle lookups below all query that linked program.
		cameraRender.aPositionHandle = GLES20.glGetAttribLocation( cameraRender.program = GlHelper.createProgram( GlHelper
						.loadShaderSource(context, R.raw.simple_vertex), GlHelper.loadShaderSource( context,
								R.raw.camera_fragment)), "aPosition");
		cameraRender.aTextureHandle = GLES20.glGetAttribLocation(cameraRender.program, "aTextureCoord");
		cameraRender.uMVPMatrixHandle = GLES20.glGetUniformLocation(cameraRender.program, "uMVPMatrix");
		cameraRender.uSTMatrixHandle = GLES20.glGetUniformLocation(cameraRender.program, "uSTMatrix");
		cameraRender.uSTMatrixHandle = GLES20.glGetUniformLocation(cameraRender.program, "uSTMatrix");
		// One texture is generated and configured while bound, and only then is the SurfaceTexture
		// built on its id, so camera frames land in that texture.
		int[] textureIds = cameraRender.textureIds;
		GLES20.glGenTextures(1, textureIds, 0);
		for (int i = 0; i < 1; i++) {
			GLES20.glActiveTexture(i + 33984);
			GLES20.glBindTexture(36197, textureIds[i + 0]);
			GLES20.glTexParameterf(36197, 10241, 9729.0F);
			GLES20.glTexParameterf(36197, 10240, 9729.0F);
			GLES20.glTexParameteri(36197, 10242, 33071);
			GLES20.glTexParameteri(36197, 10243, 33071);
		}
		cameraRender.surfaceTexture = new SurfaceTexture(cameraRender.textureIds[0]);
		// Buffer size matches the render size, so frames arrive at width by height.
		cameraRender.surfaceTexture.setDefaultBufferSize(width, height);
		cameraRender.surface = new Surface(cameraRender.surfaceTexture);
		Triple frameBuffers = cameraRender.frameBuffers;
		// The camera stage renders into its own framebuffer; the first entry of its third array is
		// the texture the first filter reads.
		cameraRender.initFrameBuffer(width, height, (int[]) frameBuffers.first, (int[]) frameBuffers.second, (int[]) frameBuffers.third);
		GlHelper.checkGlError("initGl end");
		for (int i = 0; i < 1; ) {
			// Each filter reads the texture produced by the stage before it
			int inputTextureId = i == 0 ? ((int[]) renderer.cameraRender.frameBuffers.third)[0] : ((BaseFilter) renderer.filterRenders.get(i + -1)).getTextureId();
			((BaseFilter) renderer.filterRenders.get(i)).previousTextureId = inputTextureId;
			BaseFilter filter = (BaseFilter) renderer.filterRenders.get(i);
			int filterWidth = renderer.width;
			int filterHeight = renderer.height;
			// The filter takes the manager's size, and its framebuffer is built at that size only
			// after initGl.
			filter.width = filterWidth;
			filter.height = filterHeight;
			GlHelper.checkGlError("initGl start");
			filter.initGl(context);
			GlHelper.checkGlError("initGl end");
			BaseFilter setupFilter = (BaseFilter) renderer.filterRenders.get(i);
			int setupWidth = setupFilter.width;
			int setupHeight = setupFilter.height;
			BaseFilter target = setupFilter;
			Triple filterBuffers = target.frameBuffers;
			target.initFrameBuffer(setupWidth, setupHeight, (int[]) filterBuffers.first, (int[]) filterBuffers.second, (int[]) filterBuffers.third);
			i++;
		}
		ScreenRender screenRender = renderer.screenRender;
		screenRender.width = width;
		screenRender.height = height;
		// The screen pass draws the first filter's output, so both the primary and secondary
		// targets show the filtered image.
		screenRender.textureId = ((BaseFilter) renderer.filterRenders.get(0)).getTextureId();
		ScreenRender screen = renderer.screenRender;
		GlHelper.checkGlError("initGl start");
		// The screen program uses the fxaa fragment shader, which the uResolution and uAAEnabled
		// handles below feed.
		screen.program = GlHelper.createProgram(GlHelper
						.loadShaderSource(context, R.raw.simple_vertex), GlHelper.loadShaderSource( context,
								R.raw.fxaa));
		screen.aPositionHandle = GLES20.glGetAttribLocation(screen.program, "aPosition");
		screen.aTextureHandle = GLES20.glGetAttribLocation(screen.program, "aTextureCoord");
		screen.uMVPMatrixHandle = GLES20.glGetUniformLocation(screen.program, "uMVPMatrix");
		screen.uSTMatrixHandle = GLES20.glGetUniformLocation(screen.program, "uSTMatrix");
		screen.uSamplerHandle = GLES20.glGetUniformLocation(screen.program, "uSampler");
		screen.uResolutionHandle = GLES20.glGetUniformLocation(screen.program, "uResolution");
		screen.uAAEnabledHandle = GLES20.glGetUniformLocation(screen.program, "uAAEnabled");
		GlHelper.checkGlError("initGl end");
		// Registered only after setup, so no frame callback arrives before textures and programs
		// exist.
		this.renderer.cameraRender.surfaceTexture.setOnFrameAvailableListener(this);
		this.initSemaphore.release();
		try {
			while (this.running) {
				if (this.frameAvailable) {
					// Cleared before updateTexImage, so a frame that arrives while drawing sets it
					// again and is drawn on the next pass instead of being lost.
					this.frameAvailable = false;
					// updateTexImage needs the context that owns the camera texture current;
					// drawOffScreen then renders the camera and filter stages and drawScreen the
					// final pass.
					this.primarySurface.makeCurrent();
					this.renderer.cameraRender.surfaceTexture.updateTexImage();
					this.renderer.drawOffScreen();
					this.renderer.drawScreen(this.width, this.height);
					EglSurfaceHolder primary = this.primarySurface;
					EGL14.eglSwapBuffers((EGLDisplay) primary.eglDisplay, (EGLSurface) primary.eglSurface);
					// The secondary target reuses the offscreen result with only drawScreen, is
					// checked and drawn under frameLock, and is skipped on frames frameGate
					// rejects.
					synchronized (this.frameLock) {
						if (this.secondarySurface != null) {
							if (!this.frameGate.shouldSkipFrame()) {
								this.secondarySurface.makeCurrent();
								this.renderer.drawScreen(this.width, this.height);
								EglSurfaceHolder secondary = this.secondarySurface;
								EGL14.eglSwapBuffers((EGLDisplay) secondary.eglDisplay, (EGLSurface) secondary.eglSurface);
							}
						}
					}
					// At most one queued task is applied per drawn frame, on this GL thread.
					if (!this.taskQueue.isEmpty()) {
						RenderTask task = (RenderTask) this.taskQueue.take();
						this.renderer.handleQueuedTask(task);
					}
				}
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag; finally still releases the renderer before the EGL
			// surface.
			Thread.currentThread().interrupt();
		} finally {
			this.renderer.release();
			releaseEgl();
		}
	}
}
