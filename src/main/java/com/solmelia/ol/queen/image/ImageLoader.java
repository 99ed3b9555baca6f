/*
 * Loads images into ImageViews off the calling thread. loadImage tags the view with the requested
 * data and puts a placeholder drawable on it that also holds a weak reference to a worker task. It
 * then queues that task on a serial executor. The task reads a cached file scaled to the requested
 * size, or else downloads and saves the image, and optionally crops it to a square. On completion
 * it shows the image only where the view still carries the same tag, so a reused view does not
 * receive an image meant for other data.
 */
package com.solmelia.ol.queen.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.solmelia.queen.R;
import com.solmelia.ol.queen.util.QueenUtils;

import java.lang.ref.WeakReference;

public abstract class ImageLoader
{
	private Bitmap loadingBitmap;
	private boolean fadeIn = true;
	private boolean paused = false;
	protected boolean forceReload = false;
	/**
	 * Monitor on which every waiting thread is woken when a task is cancelled.
	 */
	private final Object lock = new Object();
	protected Resources resources;

	protected ImageLoader(Context context) {
		resources = context.getResources();
	}

	public void loadImage(Object data, ImageView imageView, int scaleMode,
			int cornerRadius, int borderWidth, int reqWidth, int reqHeight) {
		if (data == null)
			return;
		Bitmap image = null;
		if (image != null) {
			imageView.setImageBitmap(image);
		} else if (String.valueOf(data).equals(imageView.getTag())) {
		} else {
			// Reached when the view's tag differs from the data's string form; a matching tag
			// means this data was already requested for the view, so nothing is queued again.
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			task.setTargetView(imageView);
			task.setImageParams(scaleMode, cornerRadius, borderWidth, reqWidth,
					reqHeight);
			// The placeholder carries the task so that getAttachedImageView can later tell whether
			// the view still belongs to it.
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources,
					loadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			// The tag is set before the task runs, so displayBitmap can compare it with the data
			// when the result arrives.
			imageView.setTag(data);
			task.executeOnExecutor(BackgroundTask.SERIAL_EXECUTOR, data);
		}
	}

	public void setLoadingBitmap(Bitmap bitmap) {
		loadingBitmap = bitmap;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	private static class AsyncDrawable extends BitmapDrawable {
		/**
		 * The reference is weak so the drawable does not keep an abandoned task alive.
		 */
		private final WeakReference<BitmapWorkerTask> taskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			taskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return taskReference.get();
		}
	}

	/**
	 * Fades from transparent to the new bitmap over 200 ms, with the loading bitmap as the view's
	 * background during the fade; when fadeIn is off, the bitmap is set directly.
	 */
	private void fadeInImage(ImageView imageView, Bitmap bitmap) {
		if (fadeIn) {
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(Color.TRANSPARENT),
							new BitmapDrawable(resources, bitmap) });
			imageView.setBackgroundDrawable(new BitmapDrawable(resources,
					loadingBitmap));
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private class BitmapWorkerTask extends BackgroundTask {
		private Object data;
		private ImageView targetView;
		/**
		 * Weak so a queued task does not keep a discarded view alive, whereas targetView is held
		 * strongly.
		 */
		private final WeakReference<ImageView> imageViewRef;
		private String fileName;
		private int scaleMode = 0; // 0 crops the image to a square
		private int borderWidth;
		private int cornerRadius;
		private int reqWidth;
		private int reqHeight;

		public BitmapWorkerTask(ImageView imageView) {
			imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public void setImageParams(int scaleMode, int cornerRadius,
				int borderWidth, int reqWidth, int reqHeight) {
			this.scaleMode = scaleMode;
			this.cornerRadius = cornerRadius;
			this.borderWidth = borderWidth;
			this.reqWidth = reqWidth;
			this.reqHeight = reqHeight;
		}

		public void setTargetView(ImageView iv) {
			targetView = iv;
		}

		/**
		 * Gives up early with null if the task was cancelled, its view now belongs to another
		 * task, or loading is paused.
		 */
		protected Bitmap decodeBitmap(Object... params) {
			data = params[0];
			String url = String.valueOf(data);
			fileName = FileNames.fromUrl(url);
			if (isCancelled() || getAttachedImageView() == null || paused) {
				return null;
			}
			// Tries the local copy first, scaled to reqWidth by reqHeight; on a miss the image is
			// downloaded and saved under the same file name.
			Bitmap bitmap = QueenUtils.loadScaledBitmap(
					QueenUtils.getImageDir() + "/" + fileName, reqWidth,
					reqHeight);
			if (bitmap == null) {
				bitmap = QueenUtils.downloadBitmap(url);
				if (bitmap != null) {
					QueenUtils.saveBitmap(bitmap, fileName);
				}
			}
			// Scales by the larger of the two ratios to the launcher icon's size so both sides
			// cover the icon, then crops the centre to a square. With a 72x72 icon and a 144x96
			// image, s = max(0.5, 0.75) = 0.75 gives 108x72, and the crop starts at x = 18,
			// leaving 72x72.
			if (bitmap != null && scaleMode == 0) {
				Bitmap bmp = ((BitmapDrawable) resources
						.getDrawable(R.drawable.ic_launcher)).getBitmap();
				float s1 = (float) bmp.getWidth() / bitmap.getWidth();
				float s2 = (float) bmp.getHeight() / bitmap.getHeight();
				float s = s2;
				if (s1 > s2)
					s = s1;
				bitmap = Bitmap.createScaledBitmap(bitmap,
						(int) (bitmap.getWidth() * s),
						(int) (bitmap.getHeight() * s), true);
				if (bitmap.getWidth() > bitmap.getHeight()) { // cut left-right
					bitmap = Bitmap.createBitmap(bitmap,
							(bitmap.getWidth() - bitmap.getHeight()) / 2, 0,
							bitmap.getHeight(), bitmap.getHeight());
				} else if (bitmap.getWidth() < bitmap.getHeight()) {// cut
																	// top-bottom
					bitmap = Bitmap.createBitmap(bitmap, 0,
							(bitmap.getHeight() - bitmap.getWidth()) / 2,
							bitmap.getWidth(), bitmap.getWidth());
				}
			}
			return bitmap;
		}

		/**
		 * A cancelled or paused task shows nothing. The bitmap goes to targetView when its tag
		 * still equals the data. It also goes, with a fade, to the weakly held view, but only if
		 * that view still points at this task and carries the same tag.
		 */
		protected void displayBitmap(Bitmap bitmap) {
			if (isCancelled() || paused) {
				bitmap = null;
			}
			if (targetView.getTag().equals(data) && bitmap != null) {
				targetView.setImageBitmap(bitmap);
			}
			final ImageView imageView = getAttachedImageView();
			if (bitmap != null && imageView != null
					&& imageView.getTag().equals(data)) {
				imageView.setImageBitmap(bitmap);
				fadeInImage(imageView, bitmap);
			}
		}

		/**
		 * Passes the cancelled result on, then wakes every thread waiting on lock.
		 */
		protected void notifyCancelled(Bitmap bitmap) {
			super.onCancelled(bitmap);
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		/**
		 * Returns the view only if its current drawable still refers to this task; once a reused
		 * view starts a new load, older tasks get null and leave it alone.
		 */
		private ImageView getAttachedImageView() {
			final ImageView imageView = imageViewRef.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
			if (this == bitmapWorkerTask) {
				return imageView;
			}
			return null;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return decodeBitmap(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			displayBitmap((Bitmap) result);
		}

		@Override
		protected void onCancelled(Object result) {
			notifyCancelled((Bitmap) result);
		}

	}
}
