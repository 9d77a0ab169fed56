package kr.co.garberex.arathi.common;

import android.os.CountDownTimer;
import android.widget.ProgressBar;

/**
 * 주어진 시간(ms) 동안 진행바를 0에서 끝까지 채운다. Create and start() it on a thread with a
 * looper (the UI thread).
 */
public class UserProgressBarTime extends CountDownTimer {
	private static final int TICK_MS = 50;
	private ProgressBar progressBar;
	private int durationMs;

	public UserProgressBarTime(ProgressBar progressBar, int durationMs) {
		super(durationMs, TICK_MS);
		this.progressBar = progressBar;
		this.durationMs = durationMs;
		progressBar.setProgress(0);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The bar's own max is kept, so the fill is the elapsed share of it.
		long elapsed = durationMs - millisUntilFinished;
		progressBar.setProgress((int) (progressBar.getMax() * elapsed / durationMs));
	}

	@Override
	public void onFinish() {
		progressBar.setProgress(progressBar.getMax());
	}
}
