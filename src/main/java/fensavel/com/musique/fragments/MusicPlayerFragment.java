/*
 * Shows the now-playing screen for the current song of the base fragment's PlaybackQueue and turns
 * its buttons and seek bar into playback requests. onCreateView inflates the layout into rootView
 * and fills the title, total time, seek bar range, album art, and shuffle and repeat buttons from
 * the queue. It then wires the click listeners and starts a once-a-second loop on handler that
 * copies the playback position into the seek bar. onStart registers playerReceiver and repeats the
 * same fill, and onStop and onDestroy unregister it. In between, each broadcast names an
 * AudioAction that redraws only the affected part, and onDestroyView ends the loop and empties
 * viewCache.
 */
package fensavel.com.musique.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import fensavel.com.musique.AudioAction;
import fensavel.com.musique.AudioUtilsKt;
import fensavel.com.musique.PlaybackQueue;
import fensavel.com.musique.R;
import fensavel.com.musique.RepeatMode;
import fensavel.com.musique.ResourceIds;
import fensavel.com.musique.base.BaseMusicFragment;
import fensavel.com.musique.customViews.PlayPauseButton;
import fensavel.com.musique.customViews.RepeatButton;
import fensavel.com.musique.customViews.ShuffleOnOffButton;
import fensavel.com.musique.models.MusicModel;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;

public final class MusicPlayerFragment extends BaseMusicFragment {

	public static final Companion companion = new Companion();

	/**
	 * Receives local broadcasts only between onStart and onStop. The "type" extra must hold the
	 * name of an AudioAction constant: valueOf throws IllegalArgumentException for a name that
	 * matches no constant. A missing extra does nothing, and actions not listed in the switch are
	 * ignored.
	 */
	private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String type = intent.getStringExtra("type");
			if (type != null) {
				AudioAction action = AudioAction.valueOf(type);

				switch (action) {

					case PLAY_AUDIO:
						refreshTrackInfo(MusicPlayerFragment.this);
						break;

					case PAUSE_AUDIO:
						setPlayingState(MusicPlayerFragment.this, false);
						break;

					case RESUME_AUDIO:
						setPlayingState(MusicPlayerFragment.this, true);
						break;

					case CHANGE_SHUFFLE_STATE:
						refreshShuffleButton(MusicPlayerFragment.this);
						break;

					case CHANGE_REPEAT_STATE:
						refreshRepeatButton(MusicPlayerFragment.this);
						break;

				}
			}
		}
	};
	/**
	 * Turns a dragged position in seconds back into milliseconds, matching the max set from
	 * duration / 1000; for example, progress 42 becomes seekTo(42000).
	 */
	private OnSeekBarChangeListener seekBarListener = (OnSeekBarChangeListener) (new OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Only user touches seek. The once-a-second setProgress calls also reach this method
			// with fromUser false, and without this check each of them would call seekTo as well.
			if (fromUser) {
				MusicPlayerFragment.this.seekTo(1000 * progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	});
	/**
	 * Bound to the looper of the thread that constructs the fragment; it carries the seek bar loop
	 * posted from onCreateView.
	 */
	private final Handler handler = new Handler();
	/**
	 * Set by onCreateView. Every lookup except getCachedView goes through it, so onStart and the
	 * update methods assume the view has already been created.
	 */
	public View rootView;
	/**
	 * Maps layout ids to views found by getCachedView. It is created lazily and emptied by
	 * clearViewCache, so views of a destroyed layout are not handed out after the view is
	 * recreated.
	 */
	private HashMap<Integer, View> viewCache;

	/**
	 * This accessor and the static set and refresh methods below let the receiver and the seek bar
	 * runnable act on a given fragment; each one only forwards to the instance member.
	 */
	public static final Handler getHandler(MusicPlayerFragment fragment) {

		return fragment.handler;
	}

	public static final void setPlayingState(MusicPlayerFragment fragment, boolean state) {

		fragment.updatePlayPauseButton(state);
	}

	/**
	 * Runs for CHANGE_REPEAT_STATE and does nothing without a queue. It copies the queue's loop
	 * mode into the RepeatButton, where the repeat click handler later reads it back, and picks
	 * the matching icon. Any mode other than the three cases throws IllegalStateException.
	 */
	private final void updateRepeatButton() {

		PlaybackQueue queue = this.getPlaybackQueue();
		if (queue != null) {
			((RepeatButton) rootView.findViewById(ResourceIds.Id.repeat_button)).setLoopingMode(queue.getLoopMode());
			RepeatButton repeatButton = (RepeatButton) rootView.findViewById(ResourceIds.Id.repeat_button);
			int repeatIcon;
			switch (queue.getLoopMode()) {
				case LOOP_ALL:
					repeatIcon = R.drawable.ic_repeat_all_black_24dp;
					break;
				case LOOP_ONE:
					repeatIcon = R.drawable.ic_repeat_one_black_24dp;
					break;
				case LOOP_NONE:
					repeatIcon = R.drawable.ic_repeat_none_black_24dp;
					break;
				default:
					throw new IllegalStateException();
			}
			repeatButton.setImageResource(repeatIcon);
		}
	}

	/**
	 * Runs for CHANGE_SHUFFLE_STATE. The shuffle click handler decides its next request from this
	 * button's state, so the button has to stay in step with the queue.
	 */
	private final void updateShuffleButton() {

		PlaybackQueue queue = this.getPlaybackQueue();
		if (queue != null) {
			((ShuffleOnOffButton) rootView.findViewById(ResourceIds.Id.shuffle_button)).setShuffleOn(queue.getShuffle());
		}
	}

	/**
	 * Runs for PLAY_AUDIO and redraws every track-dependent view from queue.getCurrentSong(),
	 * which is read again before each part. It sets the play/pause button to playing whatever it
	 * showed before.
	 */
	private final void updateTrackInfo() {

		PlaybackQueue queue = this.getPlaybackQueue();
		if (queue != null) {
			TextView fileNameView = (TextView) rootView.findViewById(ResourceIds.Id.music_file_name);
			MusicModel song = queue.getCurrentSong();
			String title = song != null ? song.getTitle() : null;
			fileNameView.setText((CharSequence) title);
			((PlayPauseButton) rootView.findViewById(ResourceIds.Id.music_player_play_pause_button)).setPlaying(true);
			Picasso picasso = Picasso.get();
			song = queue.getCurrentSong();
			Uri albumArt = song != null ? song.getAlbumArt() : null;
			// The gradient drawable shows while the art loads and stays if loading fails. fit()
			// waits until the ImageView is measured and scales the image to its size, and
			// centerCrop() crops the image to fill it.
			RequestCreator request = picasso.load(albumArt).placeholder(R.drawable.gradient_background).error(R.drawable.gradient_background).fit().centerCrop();
			request.into((ImageView) rootView.findViewById(ResourceIds.Id.music_player_image_view));
			CharSequence totalTime = null;
			TextView totalTimeView = (TextView) rootView.findViewById(ResourceIds.Id.audio_total_time);
			song = queue.getCurrentSong();
			if (song != null) {
				String duration = song.getDuration();
				if (duration != null) {
					totalTime = AudioUtilsKt.formatDuration(duration);
				}
			}

			// When there is no song or no duration the text is null, and the view shows nothing.
			totalTimeView.setText(totalTime);
			SeekBar seekBar = (SeekBar) rootView.findViewById(ResourceIds.Id.music_seek_bar);
			song = queue.getCurrentSong();
			// getDuration is parsed as milliseconds and divided down to seconds, e.g. "215000"
			// gives a max of 215; without a song or value the max falls back to 1000. A
			// non-numeric string throws NumberFormatException.
			int max;
			if (song != null) {
				String duration = song.getDuration();
				max = duration != null ? Integer.parseInt(duration) / 1000 : 1000;
			} else {
				max = 1000;
			}

			seekBar.setMax(max);
		}
	}

	public static final void refreshTrackInfo(MusicPlayerFragment fragment) {

		fragment.updateTrackInfo();
	}

	public static final void refreshShuffleButton(MusicPlayerFragment fragment) {

		fragment.updateShuffleButton();
	}

	public static final void refreshRepeatButton(MusicPlayerFragment fragment) {

		fragment.updateRepeatButton();
	}

	/**
	 * Goes through getCachedView, which needs getView() to be non-null. The receiver that calls
	 * this method is registered only between onStart and onStop, while the view exists.
	 */
	private final void updatePlayPauseButton(boolean isPlaying) {

		((PlayPauseButton) this.getCachedView(ResourceIds.Id.music_player_play_pause_button)).setPlaying(isPlaying);
	}

	@Override
	public void onDestroy() {

		// Removes the receiver from the same application-wide LocalBroadcastManager used in
		// onStart, as onStop does. The null checks skip this when the fragment is no longer
		// attached to an activity.
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			Context applicationContext = activity.getApplicationContext();
			if (applicationContext != null) {
				LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver((BroadcastReceiver) this.playerReceiver);
			}
		}

		// Reverses the setCardVisible(false) made in onCreateView.
		this.setCardVisible(true);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View layout = inflater.inflate(R.layout.music_player_fragment, container, false);
		this.rootView = layout;
		this.setCardVisible(false);
		PlaybackQueue queue = this.getPlaybackQueue();
		if (queue != null) {
			// Does the same fill as updateTrackInfo and updateRepeatButton, plus the shuffle
			// button, except that the play/pause state is taken from queue.getRepeatEnabled().
			// getView() is still null inside onCreateView, so lookups use rootView instead of
			// getCachedView.
			TextView textView = (TextView) rootView.findViewById(ResourceIds.Id.music_file_name);
			CharSequence totalTime = null;
			MusicModel song = queue.getCurrentSong();
			String title = song != null ? song.getTitle() : null;
			textView.setText((CharSequence) title);
			((PlayPauseButton) rootView.findViewById(ResourceIds.Id.music_player_play_pause_button)).setPlaying(queue
				.getRepeatEnabled());
			((ShuffleOnOffButton) rootView.findViewById(ResourceIds.Id.shuffle_button)).setShuffleOn(queue.getShuffle());
			((RepeatButton) rootView.findViewById(ResourceIds.Id.repeat_button)).setLoopingMode(queue.getLoopMode());
			textView = (TextView) rootView.findViewById(ResourceIds.Id.audio_total_time);
			song = queue.getCurrentSong();
			String duration;
			if (song != null) {
				duration = song.getDuration();
				totalTime = duration != null ? AudioUtilsKt.formatDuration(duration) : null;
			}

			textView.setText(totalTime);
			SeekBar seekBar = (SeekBar) rootView.findViewById(ResourceIds.Id.music_seek_bar);
			song = queue.getCurrentSong();
			int value;
			if (song != null) {
				duration = song.getDuration();
				if (duration != null) {
					// Uses the same milliseconds-to-seconds range as updateTrackInfo, and a
					// non-numeric duration throws NumberFormatException here too.
					value = Integer.parseInt(duration) / 1000;
				} else {
					value = 1000;
				}
			} else {
				value = 1000;
			}

			seekBar.setMax(value);
			Picasso picasso = Picasso.get();
			song = queue.getCurrentSong();
			Uri albumArt = song != null ? song.getAlbumArt() : null;
			RequestCreator request = picasso.load(albumArt).placeholder(R.drawable.gradient_background).error(R.drawable.gradient_background).fit().centerCrop();
			request.into((ImageView) rootView.findViewById(ResourceIds.Id.music_player_image_view));
			RepeatButton repeatButton = (RepeatButton) rootView.findViewById(ResourceIds.Id.repeat_button);
			// value is reused here for the drawable id, and any mode outside the three cases
			// throws IllegalStateException.
			switch (queue.getLoopMode()) {
				case LOOP_ALL:
					value = R.drawable.ic_repeat_all_black_24dp;
					break;
				case LOOP_ONE:
					value = R.drawable.ic_repeat_one_black_24dp;
					break;
				case LOOP_NONE:
					value = R.drawable.ic_repeat_none_black_24dp;
					break;
				default:
					throw new IllegalStateException();
			}
			repeatButton.setImageResource(value);
		}

		((PlayPauseButton) rootView.findViewById(ResourceIds.Id.music_player_play_pause_button))
			.setOnClickListener((OnClickListener) (new OnClickListener() {

				@Override
				public final void onClick(View it) {

					MusicPlayerFragment.this.togglePlayPause();
				}
			}));
		((ImageButton) rootView.findViewById(ResourceIds.Id.music_player_next_button)).setOnClickListener((OnClickListener) (new OnClickListener() {

			@Override
			public final void onClick(View it) {

				MusicPlayerFragment.this.playNext();
			}
		}));
		((ImageButton) rootView.findViewById(ResourceIds.Id.music_player_prev_button)).setOnClickListener((OnClickListener) (new OnClickListener() {

			@Override
			public final void onClick(View it) {

				MusicPlayerFragment.this.playPrevious();
			}
		}));
		((ShuffleOnOffButton) rootView.findViewById(ResourceIds.Id.shuffle_button)).setOnClickListener((OnClickListener) (new OnClickListener() {

			@Override
			public final void onClick(View it) {

				MusicPlayerFragment fragment = MusicPlayerFragment.this;
				// Requests the opposite of what the button shows now. The button is redrawn from
				// the queue by updateShuffleButton when a CHANGE_SHUFFLE_STATE broadcast arrives.
				fragment.setShuffle(!((ShuffleOnOffButton) fragment.getRootView().findViewById(ResourceIds.Id.shuffle_button)).isShuffleOn());
			}
		}));
		((RepeatButton) rootView.findViewById(ResourceIds.Id.repeat_button)).setOnClickListener((OnClickListener) (new OnClickListener() {

			@Override
			public final void onClick(View it) {

				MusicPlayerFragment fragment = MusicPlayerFragment.this;
				// Reads the current mode from the button, not the queue, so it depends on
				// updateRepeatButton, onCreateView and onStart having copied the queue's mode into
				// the button.
				RepeatMode loopingMode = ((RepeatButton) fragment.getRootView()
					.findViewById(ResourceIds.Id.repeat_button)).getLoopingMode();
				// Cycles all -> one -> none -> all
				RepeatMode nextMode;
				switch (loopingMode) {
					case LOOP_ALL:
						nextMode = RepeatMode.LOOP_ONE;
						break;
					case LOOP_ONE:
						nextMode = RepeatMode.LOOP_NONE;
						break;
					case LOOP_NONE:
						nextMode = RepeatMode.LOOP_ALL;
						break;
					default:
						throw new IllegalStateException();
				}
				fragment.setRepeatMode(nextMode);
			}
		}));
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			// runOnUiThread runs the first pass at once when already on the UI thread and posts it
			// otherwise. Later passes go through handler.
			activity.runOnUiThread((Runnable) (new Runnable() {

				// Updates the seek bar and schedules itself again every second
				@Override
				public void run() {

					SeekBar seekBar = (SeekBar) MusicPlayerFragment.this.getRootView().findViewById(ResourceIds.Id.music_seek_bar);
					// The seek bar clamps the value to 0..max, and because the change is
					// programmatic, seekBarListener sees it with fromUser false.
					seekBar.setProgress(MusicPlayerFragment.this.getPlaybackPosition());
					MusicPlayerFragment.getHandler(MusicPlayerFragment.this).postDelayed((Runnable) this, 1000L);
					Log.e("update seekbar", String.valueOf(MusicPlayerFragment.this.getPlaybackPosition()));
				}
			}));
		}

		((SeekBar) rootView.findViewById(ResourceIds.Id.music_seek_bar)).setOnSeekBarChangeListener((OnSeekBarChangeListener) this.seekBarListener);
		return this.rootView;
	}

	@Override
	public void clearViewCache() {

		if (this.viewCache != null) {
			this.viewCache.clear();
		}
	}

	public final View getRootView() {

		return this.rootView;
	}

	@Override
	public View getCachedView(int ressourceId) {

		// Created on the first lookup; clearViewCache only empties it.
		if (this.viewCache == null) {
			this.viewCache = new HashMap<>();
		}

		View view = this.viewCache.get(ressourceId);
		// A null from the map means the id was never looked up or a stored null was found, and
		// either case triggers a new search.
		if (view == null) {
			View fragmentView = this.getView();
			if (fragmentView == null) {
				// There is no view yet (inside onCreateView) or no view any more (after
				// onDestroyView), so null is returned and nothing is cached.
				return null;
			}

			view = fragmentView.findViewById(ressourceId);
			this.viewCache.put(ressourceId, view);
		}

		return view;
	}

	@Override
	public void onStart() {

		super.onStart();
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			Context applicationContext = activity.getApplicationContext();
			if (applicationContext != null) {
				// The filter matches only intents whose action is this exact string, so senders
				// must broadcast that action through LocalBroadcastManager.
				LocalBroadcastManager.getInstance(applicationContext).registerReceiver((BroadcastReceiver) this.playerReceiver, (IntentFilter) (new PlayerIntentFilter("charlog-musique-audio")));
			}
		}

		PlaybackQueue queue = this.getPlaybackQueue();
		if (queue != null) {
			// Repeats the fill from onCreateView because broadcasts sent while the fragment was
			// stopped were not received, so the views may lag behind the queue. rootView is
			// already set, since onCreateView runs before onStart.
			TextView textView = (TextView) rootView.findViewById(ResourceIds.Id.music_file_name);
			CharSequence totalTime = null;
			MusicModel song = queue.getCurrentSong();
			String title = song != null ? song.getTitle() : null;
			textView.setText((CharSequence) title);
			((PlayPauseButton) rootView.findViewById(ResourceIds.Id.music_player_play_pause_button)).setPlaying(queue
				.getRepeatEnabled());
			((ShuffleOnOffButton) rootView.findViewById(ResourceIds.Id.shuffle_button)).setShuffleOn(queue.getShuffle());
			((RepeatButton) rootView.findViewById(ResourceIds.Id.repeat_button)).setLoopingMode(queue.getLoopMode());
			textView = (TextView) rootView.findViewById(ResourceIds.Id.audio_total_time);
			song = queue.getCurrentSong();
			String duration;
			if (song != null) {
				duration = song.getDuration();
				totalTime = duration != null ? AudioUtilsKt.formatDuration(duration) : null;
			}

			textView.setText(totalTime);
			SeekBar seekBar = (SeekBar) rootView.findViewById(ResourceIds.Id.music_seek_bar);
			song = queue.getCurrentSong();
			int value;
			if (song != null) {
				duration = song.getDuration();
				if (duration != null) {
					value = Integer.parseInt(duration) / 1000;
				} else {
					value = 1000;
				}
			} else {
				value = 1000;
			}

			seekBar.setMax(value);
			Picasso picasso = Picasso.get();
			song = queue.getCurrentSong();
			Uri albumArt = song != null ? song.getAlbumArt() : null;
			RequestCreator request = picasso.load(albumArt).placeholder(R.drawable.gradient_background).error(R.drawable.gradient_background).fit().centerCrop();
			request.into((ImageView) rootView.findViewById(ResourceIds.Id.music_player_image_view));
			RepeatButton repeatButton = (RepeatButton) rootView.findViewById(ResourceIds.Id.repeat_button);
			switch (queue.getLoopMode()) {
				case LOOP_ALL:
					value = R.drawable.ic_repeat_all_black_24dp;
					break;
				case LOOP_ONE:
					value = R.drawable.ic_repeat_one_black_24dp;
					break;
				case LOOP_NONE:
					value = R.drawable.ic_repeat_none_black_24dp;
					break;
				default:
					throw new IllegalStateException();
			}
			repeatButton.setImageResource(value);
		}

	}

	@Override
	public void onStop() {

		// Pairs with the registration in onStart, so broadcast-driven redraws happen only while
		// the fragment is started.
		FragmentActivity activity = this.getActivity();
		if (activity != null) {
			Context applicationContext = activity.getApplicationContext();
			if (applicationContext != null) {
				LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver((BroadcastReceiver) this.playerReceiver);
			}
		}

		super.onStop();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Ends the seek bar loop that onCreateView started; the next onCreateView starts it again.
		this.handler.removeCallbacksAndMessages(null);
		// Emptied so that getCachedView searches the next inflated layout instead of returning
		// views from this one.
		this.clearViewCache();
	}

	/**
	 * Holds no members; its single instance is the static companion field.
	 */
	public static final class Companion {

		private Companion() {
		}
	}
}
