/*
 * Shows and controls playback of one media item whose id comes from the launching intent, binding
 * a PlayerViewModel to the layout and talking to the playback service through a MediaClient. Each
 * onStart builds a progress dialog, wires the views and creates a new MediaClient. Once the
 * service connects, the client's callbacks install the button handlers, start or skip autoplay,
 * and feed duration and position into the view model and seek bar. While playing, a Handler loop
 * asks for metadata every 500 ms, and each reply moves the seek bar; onStop ends the loop. On an
 * error it either shows a closing error dialog or recreates itself after two seconds.
 */
package com.bralarix.graphicaudio.ui.player

import android.app.TimePickerDialog
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable

import com.bralarix.graphicaudio.BR
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.audio.AudioTrackProvider
import com.bralarix.graphicaudio.constants.AppConstants
import com.bralarix.graphicaudio.databinding.PlayerLayoutBinding
import com.bralarix.graphicaudio.ui.common.PlayableMedia
import com.bralarix.graphicaudio.ui.common.viewmodel.ViewModelActivity
import com.bralarix.graphicaudio.util.DialogUtil
import com.bralarix.graphicaudio.util.FirebaseUtil
import com.bralarix.graphicaudio.util.MediaClient
import com.bralarix.graphicaudio.util.NetworkUtil
import com.bralarix.graphicaudio.util.PrefUtil
import com.bralarix.graphicaudio.util.RatingUtil
import com.bralarix.graphicaudio.viewmodel.PlayerViewModel

import timber.log.Timber

class PlayerActivity : ViewModelActivity<PlayerViewModel>() {

    override fun createViewModel(): PlayerViewModel {
        return PlayerViewModel()
    }

    /**
     * View fields stay null until setupUI runs in onStart, except closeIndicator, which onCreate
     * sets; the client callbacks dereference them with !!.
     */
    private var playPauseButton: ImageView? = null
    private var backButton: ImageView? = null
    private var fwdButton: ImageView? = null
    private var seekBar: SeekBar? = null
    private var closeIndicator: ImageView? = null
    private var sleepTimerButton: ImageView? = null
    private var playbackSpeedButton: ConstraintLayout? = null
    private var playbackSpeedButtonLabel: TextView? = null

    /**
     * Replaced on every onStart; it stays up until playback starts, until the service connects
     * without autoplay, or until an error.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Set from the intent in onCreate and cleared after the first autoplay, so later service
     * connections on each onStart do not start playback again.
     */
    private var shouldAutoPlay = false

    /**
     * Set by gotError just before a delayed recreate; a recreated activity is a new instance, so
     * the flag only affects errors arriving within the same instance.
     */
    private var isRestartingFromCrash = false

    /**
     * A new client is built on each onStart; onStop calls it with !!, so it relies on onStart
     * having run first.
     */
    private var mediaClient: MediaClient? = null

    /**
     * A null handler means the metadata loop is stopped; startTimer tests this field, not the
     * runnable.
     */
    private var timerHandler: Handler? = null
    private var timerRunnable: Runnable? = null

    companion object {
        /**
         * Delay in ms between metadata requests, so position updates arrive about twice a second
         * while the loop runs.
         */
        private const val TIMER_TICK_DURATION = 500L
        /**
         * Distance in ms from the end of the track at which it counts as watched.
         */
        private const val RATE_THRESHOLD = 60000L
    }

    /**
     * If the extras or the media id are missing, the view model gets null media; autoplay is only
     * turned on, never off, here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<PlayerLayoutBinding>(this, R.layout.player_layout)
        var media: PlayableMedia? = null
        if (intent.extras != null) {
            val mediaId = intent.extras!!.getString(AppConstants.EXTRA_PLAYER_MEDIA_ID)
            if (mediaId != null) {
                media = AudioTrackProvider.getMediaFromMediaId(this, mediaId)
            }
            val autoPlay = intent.extras!!.getBoolean(AppConstants.EXTRA_PLAYER_SHOULD_AUTOPLAY, false)
            if (autoPlay) {
                shouldAutoPlay = true
            }
        }

        viewModel!!.playableMedia = media

        binding.viewModel = viewModel

        // Looked up here rather than in setupUI, whose click listener relies on it already being
        // set.
        closeIndicator = findViewById<View>(R.id.closeIndicator) as ImageView

        setFullScreenMode()
    }

    /**
     * setupView creates the MediaClient, so it must run before onContainerStarted is called on it.
     */
    public override fun onStart() {
        super.onStart()
        setupView()
        mediaClient!!.onContainerStarted()
    }

    override fun onDestroy() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }

        super.onDestroy()
    }

    /**
     * Stopping the loop first means no further tick requests metadata once the container is
     * stopped.
     */
    public override fun onStop() {
        super.onStop()
        stopTimer()
        mediaClient!!.onContainerStopped()
    }

    /**
     * Finishes directly without calling super.
     */
    override fun onBackPressed() {
        Timber.d("on back pressed!")
        progressDialog?.dismiss()
        finish()
    }

    private fun setupView() {
        // A start after a stop replaces a dialog that may still show.
        progressDialog?.dismiss()
        progressDialog = DialogUtil
                .getProgressDialog(this, R.string.player_progress_message)
        // Back pressed while the dialog has focus closes the screen; returning true consumes every
        // key event, not just back.
        progressDialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                finish()
            }
            true
        }
        setupUI()
        initMediaClient()
    }

    private fun setupUI() {
        closeIndicator!!.setOnClickListener { finish() }

        playPauseButton = findViewById<View>(R.id.playPauseButton) as ImageView
        backButton = findViewById<View>(R.id.backButton) as ImageView
        fwdButton = findViewById<View>(R.id.fwdButton) as ImageView

        seekBar = findViewById<View>(R.id.progressTrack) as SeekBar
        sleepTimerButton = findViewById(R.id.sleepTimerButton)
        playbackSpeedButton = findViewById(R.id.playbackSpeedButton)
        playbackSpeedButtonLabel = findViewById(R.id.playbackSpeedButtonLabel)
        // A duration of zero or less means it is not known yet; gotNewTrackDuration enables the
        // bar once a positive one arrives.
        if (viewModel!!.duration() <= 0) {
            seekBar!!.isEnabled = false
        }

        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags update the view model, so the progress set from gotNewTrackPosition
            // does not feed back into a seek.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    Timber.d("progress changed: %d", progress)
                    viewModel!!.setSeekTimeByPercent(progress)
                }
            }

            // Halting the loop keeps incoming positions from moving the thumb while the user drags
            // it.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                Timber.d("started tracking!")
                stopTimer()
            }

            // Seeks to the timestamp the view model derived from the last dragged percent, then
            // restarts the loop.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Timber.d("stopped tracking!")
                FirebaseUtil.logEvent(
                    seekBar.context,
                    AppConstants.ANALYTICS_ACTION_MEDIA_SEEK_EVENT,
                    AppConstants.ANALYTICS_PARAM_TIME,
                    viewModel!!.currentTimestamp.toString()
                )
                mediaClient!!.seekTo(viewModel!!.currentTimestamp)
                startTimer()
            }
        })

        // Shows the speed stored for this media, e.g. 1.25 becomes "1.25X".
        playbackSpeedButtonLabel?.text =
                "${PrefUtil.getBookPlaybackSpeed(this, viewModel!!.currentMediaId)}X"

        seekBar!!.progress = viewModel!!.percentElapsed
    }

    override fun onResume() {
        super.onResume()
        FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_SHOW_PLAYBACK_SCREEN)
        // Registered here and removed in onPause, so the seek bar's description follows the view
        // model only while the screen is resumed.
        viewModel!!.addOnPropertyChangedCallback(seekBarContentDescriptorUpdater)
    }

    public override fun onPause() {
        super.onPause()
        viewModel!!.removeOnPropertyChangedCallback(seekBarContentDescriptorUpdater)
    }

    private fun initMediaClient() {
        val activity = this
        mediaClient = MediaClient(activity, object : MediaClient.Callbacks() {
            // Buttons are wired only here, so they do nothing before the service connects;
            // metadata is requested last to get the first duration and position.
            override fun mediaServiceInitialized() {
                setupMediaControls()
                val mediaId = mediaClient!!.getCurrentlyPlayingMediaId()
                // Another item playing in the service is paused; a null id means nothing is
                // loaded.
                if (mediaId != null && mediaId != viewModel!!.currentMediaId) {
                    mediaClient!!.pause()
                }

                // With autoplay the dialog stays up until trackStartedPlaying calls
                // setIsPlaying(true).
                if (shouldAutoPlay) {
                    mediaClient!!.play(viewModel!!.playableMedia)
                    shouldAutoPlay = false
                } else {
                    progressDialog!!.dismiss()
                }

                mediaClient!!.requestMetaData()

            }

            override fun trackStartedPlaying() {
                setIsPlaying(true)
            }

            override fun trackDidPause() {
                setIsNotPlaying()
            }

            override fun trackDidStop() {
               setIsNotPlaying()
            }

            // Shows the pause icon but keeps the dialog and stops the loop; a later start or
            // position update restarts it.
            override fun trackIsBuffering() {
                setIsPlaying(false)
                stopTimer()
            }

            override fun gotNewTrackDuration(duration: Long) {
                // Only a positive duration that differs from the stored one is accepted; it is
                // saved to the database and enables seeking.
                if (duration > 0 && viewModel!!.duration() != duration) {
                    Timber.d("duration = %d , playback state = %d", duration, mediaClient!!.mediaController!!.playbackState.state)
                    viewModel!!.setDuration(duration)
                    viewModel!!.playableMedia!!.updateInDb(activity)
                    seekBar!!.isEnabled = true
                }
            }

            override fun gotNewTrackPosition(position: Long) {
                viewModel!!.currentTimestamp = position
                seekBar!!.progress = viewModel!!.percentElapsed
                // When the service is playing this media, this dismisses the dialog and starts the
                // loop; startTimer ignores the call if the loop already runs.
                if (mediaClient!!.isPlayingMediaId(viewModel!!.currentMediaId)) {
                    setIsPlaying(true)
                }
                // The bound is duration minus 60000. Until the duration is known nothing counts.
                if (viewModel!!.duration() > 0 && position >= viewModel!!.duration() - RATE_THRESHOLD) {
                    // E.g. duration 600000 ms: every update at or past 540000 ms calls this, so it
                    // runs on each tick, not once.
                    RatingUtil.setVideoWatched(activity)
                }
            }

            override fun gotError(position: Long) {
                if(isFinishing()) return

                // First error while the dialog is showing: show an error dialog whose button
                // closes the screen, and do not restart.
                if (!isRestartingFromCrash) {
                    if (progressDialog!! != null && progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                        val msg = if (!NetworkUtil.isNetworkConnected(activity)) {
                            R.string.network_error_not_connected
                        } else {
                            R.string.player_file_info_error
                        }
                        DialogUtil.showDialog(activity, R.string.playback_error_title, msg) { dialog, which -> finish() }
                        return
                    }
                }

                // Any other error, or any error once a restart is under way, shows the progress
                // dialog and schedules a recreate.
                isRestartingFromCrash = true

                if (progressDialog != null) {
                    progressDialog!!.show()
                }
                // After 2000 ms, the progress dialog is dismissed if still shown, and the activity
                // is recreated unless it was closed meanwhile.
                Handler().postDelayed({
                    if (!isFinishing() && progressDialog != null) {
                        if (progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                    // The new instance goes through onStart again and connects a fresh client.
                    if (!isFinishing() && !isDestroyed()) recreate()
                }, 2000)
            }

            override fun sleepTimerDidEnd() {
                // Undoes the gold tint set when the timer was chosen.
                sleepTimerButton!!.setColorFilter(ContextCompat.getColor(baseContext, R.color.white))
            }
        })
    }

    private fun setupMediaControls() {

        playPauseButton!!.setOnClickListener {

            // Safe calls send an unknown or missing state to the play branch.
            if (mediaClient?.mediaController?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
                mediaClient!!.pause()
                FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_MEDIA_PAUSE_EVENT, AppConstants.ANALYTICS_PARAM_SOURCE, "player")
            } else {
                // Allow to continue if no network is connected but media is downloaded
                if (!NetworkUtil.isNetworkConnected(this) && !viewModel!!.playableMedia!!.isDownloaded) {
                    DialogUtil.showDialog(this, R.string.playback_error_title, R.string.network_error_not_connected) { dialog, which -> finish() }
                    return@setOnClickListener
                }
                // Called before play so the dialog closes and the loop starts at once.
                setIsPlaying(true)
                FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_MEDIA_PLAY_EVENT, AppConstants.ANALYTICS_PARAM_SOURCE, "player")
                mediaClient!!.play(viewModel!!.playableMedia)
            }
        }

        backButton!!.setOnClickListener {
            FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_MEDIA_SKIP_BACK_EVENT, AppConstants.ANALYTICS_PARAM_SOURCE, "player")
            // The seek amount is decided by the client; the position arrives on the next tick.
            mediaClient!!.seekBack()
        }

        fwdButton!!.setOnClickListener {
            FirebaseUtil.logEvent(baseContext, AppConstants.ANALYTICS_ACTION_MEDIA_SKIP_FORWARD_EVENT, AppConstants.ANALYTICS_PARAM_SOURCE, "player")
            mediaClient!!.seekForward()
        }

        sleepTimerButton!!.setOnClickListener { showTimePicker() }

        playbackSpeedButton!!.setOnClickListener { showPlaybackSpeedPicker() }
    }

    private fun showTimePicker() {
        // Opens at 0:00 in 24-hour mode; e.g. 1:30 gives (3600 + 1800) * 1000 = 5400000 ms, passed
        // to pause as the delay. The largest pick, 23:59, is 86340000 and fits in an Int.
        val sleepTimerPicker = TimePickerDialog(
            this, { view, hour, minute ->

                val millis = ((hour * 3600) + (minute * 60)) * 1000
                mediaClient!!.pause(millis.toLong())
                sleepTimerButton!!.setColorFilter(ContextCompat.getColor(baseContext, R.color.usc_gold))

            }, 0, 0, true)

        sleepTimerPicker.show()
    }

    private fun showPlaybackSpeedPicker() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Speed")
            .setItems(R.array.playback_speed_array)
            { dialog, which ->
                when(which) {
                    0 -> updatePlaybackSpeed(.5f)
                    1 -> updatePlaybackSpeed(.75f)
                    2 -> updatePlaybackSpeed(1.0f)
                    3 -> updatePlaybackSpeed(1.25f)
                    4 -> updatePlaybackSpeed(1.5f)
                    5 -> updatePlaybackSpeed(1.75f)
                    6 -> updatePlaybackSpeed(2f)
                }
            }

        val dialog = builder.create()
        dialog.show()
    }

    private fun updatePlaybackSpeed(value: Float) {
        // The preference is written before the client is told to change speed, since that call
        // carries no value.
        PrefUtil.setBookPlaybackSpeed(this, viewModel!!.currentMediaId, value)
        mediaClient!!.changePlaybackSpeed()
        playbackSpeedButtonLabel!!.text = "${value}X"
    }

    /**
     * True closes the dialog and starts the loop; false only switches the icon and its description
     * to pause.
     */
    private fun setIsPlaying(shouldDismissDialog: Boolean) {
        if (shouldDismissDialog) {
            progressDialog?.dismiss()
            startTimer()
        }

        playPauseButton!!.setImageResource(R.drawable.ic_pause)
        playPauseButton!!.contentDescription = resources
            .getString(R.string.pause_content_description)
    }

    /**
     * Switches to the play icon and ends the metadata loop.
     */
    private fun setIsNotPlaying() {
        playPauseButton!!.setImageResource(R.drawable.ic_play)
        playPauseButton!!.contentDescription = resources
            .getString(R.string.play_content_description)
        stopTimer()
    }

    private fun timerDidTick() {
        mediaClient!!.requestMetaData()
    }

    /**
     * The first tick runs at once, then the runnable reposts itself every 500 ms until stopTimer
     * removes it.
     */
    private fun startTimer() {
        if (timerHandler == null) {
            timerHandler = Handler()
            timerRunnable = Runnable {
                timerDidTick()
                timerHandler!!.postDelayed(timerRunnable!!, TIMER_TICK_DURATION)
            }
            timerHandler!!.post(timerRunnable!!)
        }
    }

    private fun stopTimer() {
        if (timerHandler != null && timerRunnable != null) {
            // Removes the pending tick; nulling the handler lets the next startTimer build a new
            // loop.
            timerHandler!!.removeCallbacks(timerRunnable!!)
        }

        timerHandler = null
    }

    private fun setFullScreenMode() {
    }

    private val seekBarContentDescriptorUpdater: Observable.OnPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Reacts only to the description property; other view model changes are ignored
                // here.
                if (propertyId == BR.progressContentDescription) {
                    seekBar!!.contentDescription = viewModel!!.progressContentDescription
                }
            }
        }
}
