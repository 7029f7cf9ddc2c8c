package com.bralarix.graphicaudio.constants

/**
 * Silences IDE inspections for this holder, whose constants are read from other files.
 */
@Suppress("unused", "MemberVisibilityCanPrivate", "MemberVisibilityCanBePrivate", "FunctionName")
object AppConstants {

  // NOTE:  BASE_URL must begin with a scheme and end with a trailing forward slash.
  const val BASE_URL = "https://www.storyhouse.example/access/"

  // feedburner base url.
  const val PODCAST_BASE_URL = "http://feeds.feedburner.com"

  // FeedBurner feed name for each podcast
  const val PODCAST_DAVE_AND_DAVE: String =   "twohostspodcast"
  const val PODCAST_ALL_IN_YOUR_MIND: String = "Graphicaudio-AllInYourMind"
  const val PODCAST_GASP_STORY: String =  "GaspGraphicaudioStoryPodcast"
  const val PODCAST_DUANES_PICKS: String =  "StoryHouse-HostsPick"
  const val PODCAST_BEHIND_THE_MIKE: String =  "Graphicaudio-BehindTheMic"

  // Custom media session actions
  const val MEDIA_CUSTOM_ACTION_REQUEST_METADATA: String = "com.bralarix.graphicaudio.constants.REQUEST_METADATA"
  /**
   * Action strings carry the app package prefix, so they are unlikely to clash with custom actions
   * from other apps or libraries.
   */
  const val MEDIA_CUSTOM_ACTION_SEEK_FORWARD: String = "com.bralarix.graphicaudio.constants.SEEK_FORWARD"
  const val MEDIA_CUSTOM_ACTION_SEEK_BACK: String = "com.bralarix.graphicaudio.constants.SEEK_BACK"
  const val MEDIA_CUSTOM_ACTION_SET_PRODUCT: String = "com.bralarix.graphicaudio.constants.SET_PRODUCT"
  const val MEDIA_CUSTOM_ACTION_CHANGE_PLAYBACK_SPEED: String = "com.bralarix.graphicaudio.constants.CHANGE_PLAYBACK_SPEED"

  /**
   * Used as the log tag for any logging by the app.
   */
  const val LOG_TAG = "StoryHouse"

  /**
   * Request codes are matched in the result callback, so each must be distinct, for example from
   * FILTER_REQUEST = 11.
   */
  const val REQUEST_CODE_PERMISSIONS = 10

  // time in milliseconds - used by forward/backward seek actions
  const val SEEK_TIME = 30 * 1000

  /**
   * A bare 30 with no conversion, unlike SEEK_TIME, which is 30 * 1000 = 30,000 ms; its unit is
   * set by whoever reads it.
   */
  const val STOP_DELAY = 30

  /**
   * Start Of Analytics Fields.
   */

  // The name of the parameter item being logged for analytics
  const val ANALYTICS_PARAM_ITEM = "item"

  // Analytics tracked when a login request is successfully processed.
  const val ANALYTICS_ACTION_LOGIN = "login"

  // Analytics tracked when a login request fails.
  const val ANALYTICS_ACTION_LOGIN_FAILED = "login_failure"

  // Analytics tracked when a registration is successfully processed.
  const val ANALYTICS_ACTION_REGISTER = "register"

  // User selects a menu item.
  const val ANALYTICS_ACTION_SELECT_MENU_ITEM = "menu_item"

  // The name of the analytic parameter used to track the terms.
  const val ANALYTICS_PARAM_TERMS = "terms"

  // User Selects a podcast for listening.
  const val ANALYTICS_ACTION_PODCAST_SELECTED = "podcast_selected"
  /**
   * Analytics events and parameters are keyed by these exact strings, so renaming one splits old
   * and new data under different names.
   */
  const val ANALYTICS_PARAM_PODCAST = "podcast"

  // User hits the forgot password button.
  const val ANALYTICS_ACTION_FORGOT_PASSWORD = "forgot_password"
  const val ANALYTICS_ACTION_MEDIA_SKIP_BACK_EVENT = "media_skip_back"
  const val ANALYTICS_ACTION_MEDIA_SKIP_FORWARD_EVENT = "media_skip_forward"
  const val ANALYTICS_ACTION_MEDIA_PAUSE_EVENT = "media_pause"
  const val ANALYTICS_ACTION_MEDIA_STOP_EVENT = "media_stop"
  const val ANALYTICS_ACTION_MEDIA_PLAY_EVENT = "media_play"
  const val ANALYTICS_ACTION_MEDIA_SEEK_EVENT = "media_seek"

  //	User selects a media streams for playback
  const val ANALYTICS_ACTION_MEDIA_TRACK_SELECTED = "media_track_selected"
  const val ANALYTICS_PARAM_STREAMS = "streams"
  const val ANALYTICS_PARAM_DOWNLOADED = "downloaded"

  // Shows that now playing fragment is actively visible.
  const val ANALYTICS_ACTION_SHOW_PLAYBACK_SCREEN = "now_playing_visible"
  const val ANALYTICS_PARAM_TIME = "timestamp"

  // User forgets a device.
  const val ANALYTICS_ACTION_FORGET_DEVICE = "forget_device"
  const val ANALYTICS_PARAM_SOURCE = "source"

  // Download started or removed.
  const val ANALYTICS_ACTION_START_DOWNLOAD = "start_download"
  const val ANALYTICS_ACTION_DELETE_DOWNLOAD = "remove_download"
  const val ANALYTICS_PARAM_QUALITY = "quality"

  // A filter was applied.
  const val ANALYTICS_ACTION_FILTER_APPLIED = "filter_applied"

  // End Of Analytics

  // The Bundle extra name holding the url for the web view.
  const val EXTRA_WEBVIEW_URL = "EXTRA_WEBVIEW_URL"

  // The Bundle extra name holding the current filter.
  const val EXTRA_CURRENT_FILTER = "EXTRA_CURRENT_FILTER"

  // Request code for passing the filter.
  const val FILTER_REQUEST = 11

  // Result code when the filter was applied.
  const val FILTER_RESULT_APPLIED = 123

  // Extra name on filter result to hold the filter value used.
  const val EXTRA_FILTER_RESULT = "EXTRA_FILTER_RESULT"

  // Name of the stream bundle for the AudioPlayer Service
  const val EXTRA_PLAYER_MEDIA_ID = "EXTRA_PLAYER_MEDIA_ID"
  /**
   * Bundle and intent extras are looked up by exact key, so sender and receiver must use the same
   * constants.
   */
  const val EXTRA_PLAYER_SHOULD_AUTOPLAY = "EXTRA_PLAYER_SHOULD_AUTOPLAY"

  // Name of meta data extra for holding a track's position during transport operations
  const val METADATA_TRACK_POSITON = "com.bralarix.graphicaudio.constants.METADATA_TRACK_POSITON"

  // terms and condition web url.
  const val TERMS_LINK = "https://www.storyhouse.example/terms-and-conditions"

  // forgot password url
  const val FORGOT_PASSWORD_URL = "https://www.storyhouse.example/customer/account/forgotpassword/"

  // register online
  const val REGISTER_ONLINE_LINK = "https://www.storyhouse.example/customer/account/create/"

}
