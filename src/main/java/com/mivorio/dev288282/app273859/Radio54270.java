/*
 * A list screen that shows a radio playlist and controls playback through a bound audio service.
 * onStart binds the audio and cache services and registers three broadcast receivers, and onStop
 * unbinds and unregisters them, so the receivers only run while the screen is visible. Playlists
 * are loaded, expanded from resources and saved by a separate manager service: the playlist is
 * passed through its static current-playlist slot and the outcome comes back through
 * PlaylistManagerReceiver. Buttons and menus send start-service intents that carry the action
 * strings the bound service supplies. Shuffle and repeat choices persist in one shared preferences
 * file, and the list scroll position persists in the activity's own preferences.
 */
package com.mivorio.dev288282.app273859;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;

public class Radio54270 extends SherlockListActivity implements View.OnClickListener
{
   private View trackInfoView;
   /**
    * This is the scroll offset of the track info dialog's scroll view. It is captured only while
    * that dialog is showing and comes back in onCreate, defaulting to 0.
    */
   int trackInfoScrollY;
   /**
    * This is the item whose info was last requested. It is set before showDialog(3), saved across
    * recreation, and when it is present in onCreate it drops the playlist load age to 0.
    */
   AudioItem trackInfoItem;
   String trackInfoTitle, trackInfoAlbum, trackInfoArtist, trackInfoYear, trackInfoShoutcast, trackInfoDescription;
   /**
    * This flag gates filling the track info dialog in onPrepareDialog, and it survives recreation
    * through saved state.
    */
   boolean showingTrackInfo;
   /**
    * This is the running metadata lookup, cancelled and cleared in onDestroy and also cleared when
    * opening a local asset fails.
    */
   Cancelable trackInfoTask;
   private Cancelable infoLoader;
   /**
    * The list view's saved state is applied once in onResume and then set to null, so later
    * resumes do not jump back to it.
    */
   private Parcelable listState;
   /**
    * refreshInProgress records a spinner request made before the refresh menu item existed.
    * needsRefreshAction keeps that item in the menu. playlistExpandable means the playlist comes
    * from the manager service rather than being built here.
    */
   private boolean playlistExpandable, configurationChanging, refreshInProgress, needsRefreshAction;
   private Toast toast;
   /**
    * This is the display rotation read at the end of onCreate, and it stays -1 if no display is
    * returned.
    */
   private int lastRotation = -1;
   /**
    * The value -1 means not yet resolved, and onCreate fills it from IntentFactory only in that
    * case.
    */
   int themeStyle = -1;
   /**
    * bindRequested stops onStart from asking to bind again while a bind is pending. onStop resets
    * both flags after unbinding, so the next start binds again.
    */
   boolean serviceBound = false, bindRequested = false;
   private MenuItem refreshMenuItem;
   boolean blinkVisible = false;
   /**
    * These flags decide which context menu entries are added and which selected groups are acted
    * on, and shareInMenu chooses between a share action provider and removing the share item.
    */
   private boolean ringtoneEnabled = false, notificationEnabled = false, alarmEnabled = false, shareEnabled = true, shareInMenu = false;

   /**
    * The handler is bound to the thread that creates the activity, and track info fallbacks and
    * error toasts are posted through it.
    */
   private final Handler handler = new Handler();
   /**
    * This is null until a service connection supplies it and again after onDestroy, so playback
    * paths check it before use.
    */
   AudioService audioService;
   AudioCacheService audioCacheService;
   boolean cacheServiceBound;
   /**
    * This is added to list positions to get playlist indices; list position p maps to playlist
    * index p + listOffset.
    */
   private int listOffset;
   /**
    * This drives the blinking elapsed time while paused. Only startRepeatingTask and
    * stopRepeatingTask change whether it runs.
    */
   RepeatingTask repeatingTask = new RepeatingTask(new BlinkTimeRunnable(this));
   TextView currentTimeView;
   private TextView trackTitleView;
   SeekBar seekBar;
   private ImageView artworkView;
   private ImageButton playButton, pauseButton, stopButton;
   Playlist playlist;
   AudioCache audioCache;
   /**
    * When set, the next refreshList that has a playlist and a service may restart playback at
    * track 0, after which it is cleared.
    */
   boolean pendingListRefresh;

   private Radio54270$AudioServiceReceiver audioServiceReceiver;
   private Radio54270$SetRingtoneReceiver ringtoneReceiver;
   private Radio54270$PlaylistManagerReceiver playlistManagerReceiver;
   private ServiceConnection audioConnection = new AudioServiceConnection(this),
                             cacheConnection = new CacheServiceConnection(this);
   /**
    * This mirrors the last text given to setTrackTitle. It is saved across recreation and compared
    * with the no-track string by the receivers.
    */
   String statusText;

   static boolean continuousPlay = true;
   /**
    * This is static, so it is shared by every instance of this screen; it supplies the value used
    * to set up the action bar.
    */
   private static ListCache listCache = new ListCache();
   /**
    * This is reread from podcast preferences on every start.
    */
   private SourceType sourceType = SourceType.STREAM;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.audio_list);

      // The stub is given the radio controls layout before it is inflated. If inflation yields no
      // view, the stub is hidden so the screen shows no empty controls area.
      ViewStub musicControls = (ViewStub)findViewById(R.id.music_controls);
      if (musicControls != null) {
         musicControls.setLayoutResource(R.layout.radio_controls);
         // With NO_ID, the inflated view keeps the id from its own layout instead of taking one
         // from the stub.
         musicControls.setInflatedId(View.NO_ID);
         View radioControls = musicControls.inflate();
         if (radioControls != null) {
            TextView color = (TextView)radioControls.findViewById(R.id.track_title);
            if (color != null) {
               // The colour string is rewritten only when it starts with '#'. Color.parseColor
               // throws IllegalArgumentException on a malformed value, and the empty catch then
               // leaves the title's default colour.
               try {
                  String str = "#bebebe";
                  if (str.charAt(0) == '#') {
                        StringBuilder sb = new StringBuilder();
                        sb.append('#');
                        // Short forms (#rgb, #argb) are expanded by doubling each digit
                        switch (str.length()) {
                        case 5:
                           for (int i = 1; i < str.length(); i++) {
                              char ch = str.charAt(i);
                              sb.append(ch);
                              sb.append(ch);
                           }
                           break;
                        // For example, "#abc" has length 4 and becomes "#aabbcc". Any other
                        // length, such as a full seven-character value, is copied after the '#'
                        // unchanged by the default branch.
                        case 4:
                           for (int i = 1; i < str.length(); i++) {
                              char ch = str.charAt(i);
                              sb.append(ch);
                              sb.append(ch);
                           }
                           break;
                        default:
                           sb.append(str.substring(1));
                           break;
                        }
                        str = sb.toString();
                  }

                  color.setTextColor(Color.parseColor(str));
               } catch (IllegalArgumentException ex) {
               }
            }
         } else {
            musicControls.setVisibility(View.GONE);
         }
      }

      // The play, pause and stop buttons live in the inflated controls, so each can be absent and
      // is only wired up when found.
      playButton = (ImageButton)findViewById(R.id.play);
      if (playButton != null) {
         playButton.setOnClickListener(this);
      }
      pauseButton = (ImageButton)findViewById(R.id.pause);
      if (pauseButton != null) {
         pauseButton.setOnClickListener(this);
      }

      stopButton = (ImageButton)findViewById(R.id.stop);
      if (stopButton != null) {
         stopButton.setOnClickListener(this);
      }

      AnalyticsGate.initTracking(this);
      // The theme is resolved once and reused for the action bar style, the action bar theme in
      // onStart and the default share title.
      if (this.themeStyle == -1) {
         this.themeStyle = IntentFactory.getThemeStyle(this);
      }

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         IntentFactory.setupActionBar(actionBar, false, listCache.get(this, "list"));
         IntentFactory.applyActionBarStyle(this, actionBar, themeStyle);
      }

      ListView listView = getListView();
      registerForContextMenu(listView);
      View frosting = findViewById(R.id.background_frosting);
      if (frosting != null) {
         frosting.setBackgroundColor(0x7F333333);
      }

      // Saved state is read before the playlist logic below, because the track info fields change
      // the load age and playlistExpandable may be replaced.
      if (savedInstanceState != null) {
         this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
         this.trackInfoItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
         trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
         trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
         trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
         trackInfoYear = savedInstanceState.getString("TrackInfoYear");
         trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
         trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
         trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
         statusText = savedInstanceState.getString("StatusText");
         if (statusText != null) setTrackTitle(statusText);

         refreshInProgress = savedInstanceState.getBoolean("StartProgressWhenActionReady");
         needsRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
         playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
      }

      pendingListRefresh = false;
      boolean mustExpandPlaylist = false;
      // While the manager is idle, an expandable playlist is requested from it, and the result
      // reaches PlaylistManagerReceiver once onStart has registered it. Any other playlist is
      // built here at once and shown.
      if (!Radio54270_PlaylistManager.isLoading(this)) {
         playlistExpandable = Playlist.isExpandable(this);
         if (playlistExpandable) {
            needsRefreshAction = true;
            mustExpandPlaylist = true;
         }
         if (mustExpandPlaylist == true) {
            // This is one day in milliseconds, 1000 × 60 × 60 × 24 = 86,400,000, the same figure
            // onRestart passes; pending or showing track info makes it 0 instead.
            long maxAge = 1000 * 60 * 60 * 24;
            if (showingTrackInfo || this.trackInfoItem != null) {
               maxAge = 0;
            }
            loadPlaylist(maxAge);
         } else {
            playlist = new PlaylistExpander(this)
                  .setFileName("Radio54270/radio_playlist_273859_288282_54270")
                  .setContext(this)
                  .setExpandMode(ExpandMode.AUTOMATIC)
                  .setPlaylistMode(getPlaylistMode())
                  .setRepeatMode(getRepeatMode())
                  .setOwner(getClass().getName())
                  .build();
            refreshList(listView);
         }
      } else {
         // While the manager is busy, expandability is recomputed only on a fresh start. A
         // recreated screen keeps the saved flags, and a running expansion asks for the spinner,
         // which waits for the menu if the refresh item does not exist yet.
         if (savedInstanceState == null) {
            playlistExpandable = Playlist.isExpandable(this);
            needsRefreshAction = playlistExpandable;
         }
         if (Radio54270_PlaylistManager.isExpanding(this)) {
            showRefreshProgress();
         }
      }

      // The hardware volume keys adjust the music stream while this screen is in front.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);

      ActivityHooks.onCreate(this);
      PlaybackHooks.attach(this);

      Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      if (display != null) {
         lastRotation = display.getRotation();
      }
   }

   @Override
   protected void onDestroy() {
      ActivityHooks.onDestroy(this);
      super.onDestroy();

      // Cancelling the metadata task and dropping the item, service and artwork drawables keeps a
      // finished activity from holding onto them.
      if (trackInfoTask != null) {
         trackInfoTask.cancel(true);
         trackInfoTask = null;
      }
      trackInfoItem = null;
      this.audioService = null;
      if (artworkView != null) {
         artworkView.setImageDrawable(null);
         artworkView.setBackgroundDrawable(null);
         artworkView = null;
      }
   }

   @Override
   protected void onResume() {
      super.onResume();

      // onRestoreInstanceState runs before onResume, so a restored list position is applied here
      // once the list exists.
      if (listState != null) {
         getListView().onRestoreInstanceState(listState);
         listState = null;
      }

      ActivityHooks.onResume(this);
   }

   @Override
   protected void onPause() {
      ActivityHooks.onPause(this);
      super.onPause();
      // The list scroll position and the current track are saved whenever the screen leaves the
      // foreground.
      savePlaybackPosition();
      configurationChanging = false;
   }

   @Override
   public void onBackPressed() {
      ActivityHooks.onBackPressed(this);
      super.onBackPressed();
   }

   // Called when the activity is kept across a configuration change
   @Override
   public Object onRetainNonConfigurationInstance() {
      this.configurationChanging = true;
      return super.onRetainNonConfigurationInstance();
   }

   @Override
   protected void onStart() {
      super.onStart();
      ActivityHooks.onStart(this);

      // The action bar theme is applied on every start, not only at creation.
      IntentFactory.applyActionBarTheme(getSupportActionBar(), themeStyle);

      int playerType;

      sourceType = PodcastPreferences.getSourceType(this);
      // The player type value is passed to the service at bind time, and play requests in onClick
      // send the same value.
      playerType = 3;

      // The audio service is bound at most once per start. Its intent action starts playback setup
      // and carries the player type.
      if (!serviceBound && !bindRequested) {
         bindRequested = true;
         Intent audioServiceIntent = new Intent("com.mivorio.dev288282.app273859.audio.action.START", null, this, AudioService.class);
         audioServiceIntent.putExtra("com.mivorio.dev288282.app273859.extra.PLAYER_TYPE", playerType);
         bindService(audioServiceIntent, audioConnection, Context.BIND_AUTO_CREATE);
      }
      // The cache service is bound on each start unless it is already marked as bound.
      if (!cacheServiceBound) {
         bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
      }

      // Each receiver is created and registered only when its field is null. onStop unregisters
      // each one and sets it to null, so every start and stop pair registers it exactly once.
      if (audioServiceReceiver == null) {
         IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app273859.broadcast.STATE_CHANGED");
         filter.addAction("com.mivorio.dev288282.app273859.broadcast.NOW_PLAYING_TEXT_CHANGED");
         filter.addAction("com.mivorio.dev288282.app273859.broadcast.POSITION_CHANGED");
         filter.addAction("com.mivorio.dev288282.app273859.broadcast.TRACK_CHANGED");
         filter.addAction("com.mivorio.dev288282.app273859.broadcast.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         audioServiceReceiver = new Radio54270$AudioServiceReceiver(this);
         if (audioServiceReceiver != null) {
            registerReceiver(audioServiceReceiver, filter);
         }
      }

      if (ringtoneReceiver == null) {
         IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app273859.SetRingtoneService.RINGTONE_SET");
         filter.addAction("com.mivorio.dev288282.app273859.SetRingtoneService.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         ringtoneReceiver = new Radio54270$SetRingtoneReceiver(this);
         if (ringtoneReceiver != null) {
            registerReceiver(ringtoneReceiver, filter);
         }
      }

      if (playlistManagerReceiver == null) {
         IntentFilter filter = new IntentFilter("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_LOADED");
         filter.addAction("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
         filter.addAction("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_SAVED");
         filter.addAction("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
         filter.addAction("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.broadcast.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         playlistManagerReceiver = new Radio54270$PlaylistManagerReceiver(this);
         if (playlistManagerReceiver != null) {
            registerReceiver(playlistManagerReceiver, filter);
         }
      }

      // If the audio service has not connected yet this does nothing, because updatePlaybackUi
      // needs the service.
      updatePlaybackUi();
      AnalyticsGate.reportScreenView(this, "Radio");
   }

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      // The list state is kept in the field as well as in the bundle, so a resume without
      // recreation can also restore it.
      listState = getListView().onSaveInstanceState();
      savedInstanceState.putParcelable("listState", listState);
      if (trackInfoItem != null) {
         savedInstanceState.putParcelable("GettingTrackInfo", trackInfoItem);
      }

      savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
      // The scroll offset is written only while the info dialog is showing. Otherwise the key is
      // absent and onCreate falls back to 0.
      if (showingTrackInfo && trackInfoView != null) {
         View scrollView = trackInfoView.findViewById(R.id.scrollview);
         if (scrollView != null) {
            trackInfoScrollY = scrollView.getScrollY();
            savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
         }
      }

      savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
      savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
      savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
      savedInstanceState.putString("TrackInfoYear", trackInfoYear);
      savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
      savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);
      // The spinner request is saved so that a menu created after recreation can show the spinner
      // again.
      savedInstanceState.putBoolean("StartProgressWhenActionReady", refreshInProgress);
      savedInstanceState.putBoolean("NeedRefreshAction", needsRefreshAction);
      savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);
      savedInstanceState.putString("StatusText", statusText);
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      listState = savedInstanceState.getParcelable("listState");
   }

   @Override
   protected void onRestart() {
      super.onRestart();
      // On return from the background, only manager-backed playlists are refreshed. An EXPANDED
      // status rebuilds the list, a SAVED status reloads it with a one-day age limit, and any
      // other status changes nothing.
      if (playlistExpandable) {
         ActivityHooks.onRestart();

         final LoadStatus status = Radio54270_PlaylistManager.readStatus(this);
         if (status == LoadStatus.EXPANDED) {
            expandPlaylist();
         } else if (status == LoadStatus.SAVED) {
            loadPlaylist(86400000);
         }
      }
   }

   @Override
   protected void onStop() {
      super.onStop();
      // The playlist is saved on stop unless the manager is already saving one.
      if (playlistExpandable && !Radio54270_PlaylistManager.isSaving(this)) {
         savePlaylist();
      }

      if (this.infoLoader != null) {
         this.infoLoader.cancel(true);
         this.infoLoader = null;
      }

      // Unbinding clears both bind flags so that the next onStart binds again.
      if (serviceBound) {
         unbindService(audioConnection);
         serviceBound = false;
         bindRequested = false;
      }
      if (cacheServiceBound) {
         unbindService(cacheConnection);
         cacheServiceBound = false;
         audioCacheService = null;
      }

      // The receivers are unregistered here to match their registration in onStart, so no
      // broadcast reaches this screen while it is stopped.
      if (audioServiceReceiver != null) {
         unregisterReceiver(audioServiceReceiver);
         audioServiceReceiver = null;
      }

      if (ringtoneReceiver != null) {
         unregisterReceiver(ringtoneReceiver);
         ringtoneReceiver = null;
      }

      if (playlistManagerReceiver != null) {
         unregisterReceiver(playlistManagerReceiver);
         playlistManagerReceiver = null;
      }

      // The cached title view and seek bar are cleared so they are found again after the next
      // start, and any refresh spinner is removed.
      trackTitleView = null;
      seekBar = null;
      hideRefreshProgress();
      ActivityHooks.onStop(this);
      AnalyticsGate.reportActivityStop(this);
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog = null;
      switch (id) {
      // Dialog id 0 is built and prepared by Dialogs, id 2 shows the collected track info, and id
      // 3 is the progress dialog during the lookup.
      case 0:
         dialog = Dialogs.create(this);
         break;
      case 2:
         // The inflated view is kept in a field because onPrepareDialog fills it and
         // onSaveInstanceState reads its scroll position.
         trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
         dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.track_info_dialog_title)
            .setView(trackInfoView)
            .setPositiveButton(android.R.string.ok, new TrackInfoDismissListener(this))
            .setOnCancelListener(new TrackInfoCancelListener(this))
            .create();
         break;
      case 3:
         ProgressDialog progressDialog = new ProgressDialog(this);
         dialog = progressDialog;
         progressDialog.setMessage(getString(R.string.getting_track_info));
         progressDialog.setIndeterminate(true);
         // Cancelling the progress dialog is handed to a listener bound to this activity, so the
         // running lookup can be stopped.
         progressDialog.setOnCancelListener(new TrackInfoTaskCancelListener(this));
         break;
      default:
         dialog = super.onCreateDialog(id);
         break;
      }
      return dialog;
   }

   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      super.onPrepareDialog(id, dialog);
      switch (id) {
      case 2:
         // Each of the five optional fields shows its heading, divider line and text only when it
         // has a non-empty value, and otherwise hides all three. The title is always shown, with a
         // fallback text when it is empty.
         if (showingTrackInfo && trackInfoView != null) {
            TextView textView = (TextView)trackInfoView.findViewById(R.id.title_text);
            if (textView != null) {
               if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
                  textView.setText(trackInfoTitle);
               } else {
                  textView.setText(getString(R.string.track_has_no_title));
               }
            }

            View heading = trackInfoView.findViewById(R.id.artist_heading);
            View line = trackInfoView.findViewById(R.id.artist_line);
            textView = (TextView)trackInfoView.findViewById(R.id.artist_text);
            if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
               if (heading != null) {
                  heading.setVisibility(View.VISIBLE);
               }
               if (line != null) {
                  line.setVisibility(View.VISIBLE);
               }
               if (textView != null) {
                  textView.setText(trackInfoArtist);
                  textView.setVisibility(View.VISIBLE);
               }
            } else {
               if (heading != null) {
                  heading.setVisibility(View.GONE);
               }
               if (line != null) {
                  line.setVisibility(View.GONE);
               }
               if (textView != null) {
                  textView.setVisibility(View.GONE);
               }
            }

            heading = trackInfoView.findViewById(R.id.album_heading);
            line = trackInfoView.findViewById(R.id.album_line);
            textView = (TextView)trackInfoView.findViewById(R.id.album_text);
            if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
               if (heading != null) {
                  heading.setVisibility(View.VISIBLE);
               }
               if (line != null) {
                  line.setVisibility(View.VISIBLE);
               }
               if (textView != null) {
                  textView.setText(trackInfoAlbum);
                  textView.setVisibility(View.VISIBLE);
               }
            } else {
               if (heading != null) {
                  heading.setVisibility(View.GONE);
               }
               if (line != null) {
                  line.setVisibility(View.GONE);
               }
               if (textView != null) {
                  textView.setVisibility(View.GONE);
               }
            }

            heading = trackInfoView.findViewById(R.id.year_heading);
            line = trackInfoView.findViewById(R.id.year_line);
            textView = (TextView)trackInfoView.findViewById(R.id.year_text);
            if (trackInfoYear != null && trackInfoYear.length() > 0) {
               if (heading != null) {
                  heading.setVisibility(View.VISIBLE);
               }
               if (line != null) {
                  line.setVisibility(View.VISIBLE);
               }
               if (textView != null) {
                  textView.setText(trackInfoYear);
                  textView.setVisibility(View.VISIBLE);
               }
            } else {
               if (heading != null) {
                  heading.setVisibility(View.GONE);
               }
               if (line != null) {
                  line.setVisibility(View.GONE);
               }
               if (textView != null) {
                  textView.setVisibility(View.GONE);
               }
            }

            heading = trackInfoView.findViewById(R.id.shoutcast_heading);
            line = trackInfoView.findViewById(R.id.shoutcast_line);
            textView = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
            if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
               if (heading != null) {
                  heading.setVisibility(View.VISIBLE);
               }
               if (line != null) {
                  line.setVisibility(View.VISIBLE);
               }
               if (textView != null) {
                  textView.setText(trackInfoShoutcast);
                  textView.setVisibility(View.VISIBLE);
               }
            } else {
               if (heading != null) {
                  heading.setVisibility(View.GONE);
               }
               if (line != null) {
                  line.setVisibility(View.GONE);
               }
               if (textView != null) {
                  textView.setVisibility(View.GONE);
               }
            }

            heading = trackInfoView.findViewById(R.id.description_heading);
            line = trackInfoView.findViewById(R.id.description_line);
            textView = (TextView)trackInfoView.findViewById(R.id.description_text);
            if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
               if (heading != null) {
                  heading.setVisibility(View.VISIBLE);
               }
               if (line != null) {
                  line.setVisibility(View.VISIBLE);
               }
               if (textView != null) {
                  textView.setText(trackInfoDescription);
                  textView.setVisibility(View.VISIBLE);

                  // Restoring the scroll is posted to run after the current layout pass, once the
                  // description text has been set.
                  final ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
                  if (scrollView != null) {
                     scrollView.post(new TrackInfoScroller(this, scrollView));
                  }
               }
            } else {
               if (heading != null) {
                  heading.setVisibility(View.GONE);
               }
               if (line != null) {
                  line.setVisibility(View.GONE);
               }
               if (textView != null) {
                  textView.setVisibility(View.GONE);
               }
            }
         }
         break;
      case 3:
         // Preparing the progress dialog starts the lookup. Live sources use StreamMetadataTask,
         // local non-live files use MetadataTask on an asset descriptor, and other non-live items
         // use StreamInfoTask on their URL.
         final AudioItem item = this.trackInfoItem;
         if (item != null) {
            final boolean isLive = item.getSourceType().isLive();
            if (!isLive) {
               this.trackInfoItem = item;
               MetadataInfoCallback metadataHandler = new MetadataInfoCallback(this, item);
               if (item.isLocalFile()) {
                  MetadataTask task = new MetadataTask(metadataHandler);
                  trackInfoTask = task;
                  try {
                     String fileUri = item.getUrl();
                     String folder = playlist.getFolder();
                     // A playlist folder is prefixed to the asset path; for example folder "music"
                     // and URL "a.mp3" open "music/a.mp3", while an empty or null folder leaves
                     // the URL as it is.
                     if (folder != null && !"".equals(folder)) {
                        fileUri = folder + "/" + fileUri;
                     }
                     AssetFileDescriptor afd = getAssets().openFd(fileUri);
                     task.execute(afd);
                  } catch (IOException ex) {
                     ex.printStackTrace();
                     trackInfoTask = null;
                     this.trackInfoItem = null;
                     if (handler != null) handler.post(new TrackInfoFallback(this, item));
                  }
               } else {
                  StreamInfoTask task = new StreamInfoTask(metadataHandler);
                  trackInfoTask = task;
                  task.execute(item.getUrl());
               }
            } else {
               this.trackInfoItem = item;
               StreamInfoCallback resultHandler = new StreamInfoCallback(this, item);
               StreamMetadataTask task = new StreamMetadataTask(resultHandler);
               trackInfoTask = task;
               task.execute(item.getUrl());
            }
         } else {
            // With no item to look up, an error toast is posted and the failure is reported to
            // analytics.
            if (handler != null) handler.post(new TrackInfoErrorToast(this));
            AnalyticsGate.trackCustomEvent("Radio", "Show Track Info", "Error (AudioItem null)");
         }
         break;
      case 0:
         Dialogs.prepare(dialog);
         break;
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getSupportMenuInflater();
      inflater.inflate(R.menu.radio_list_options_menu, menu);

      // Only when shareInMenu is set does the share item get an action provider with a prepared
      // intent; otherwise the item is removed.
      if (shareInMenu) {
         MenuItem shareItem = menu.findItem(R.id.share);
         if (shareItem != null) {
            final ShareActionProvider provider = (ShareActionProvider)shareItem.getActionProvider();
            provider.setShareHistoryFileName("share_history.xml");
            provider.setShareIntent(createShareIntent());
         }
      } else {
         menu.removeItem(R.id.share);
      }
      IntentFactory.inflateExtraMenu(inflater, menu);

      // The refresh item exists only for manager-backed playlists, and a spinner requested before
      // the menu existed is shown now.
      if (needsRefreshAction) {
         refreshMenuItem = menu.findItem(R.id.refresh);
         if (refreshInProgress) {
            showRefreshProgress();
         }
      } else {
         refreshMenuItem = null;
         menu.removeItem(R.id.refresh);
      }
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = false;
      // Items handled here return at once. Unhandled ones, including the shuffle items, which
      // leave handled false, fall through to IntentFactory and then to the superclass.
      switch (item.getItemId()) {
      case R.id.stop:
         if (audioService != null) {
            startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
         }
         handled = true;
         break;
      case R.id.refresh:
         // The scroll position is stored before expansion, because refreshList restores it from
         // preferences once the new list arrives.
         savePlaybackPosition();
         expandPlaylist();
         AnalyticsGate.sendEvent("Radio", "Refresh", "Radio54270");
         AnalyticsGate.trackCustomEvent("Radio", "Refresh", null);
         handled = true;
         break;
      case R.id.share:
         startActivity(createShareIntent());
         handled = true;
         break;
      case R.id.goto_current_track:
         if (playlist != null) {
            AudioService audioService = this.audioService;
            // Jumping to the current track needs the service to have a track from this same
            // playlist. The service position is turned back into a list row by subtracting
            // listOffset.
            if (audioService != null && audioService.hasTrack() && playlist.matches(audioService.getPlaylist())) {
               getListView().setSelection(audioService.getPlaylist().getPosition() - listOffset);
               handled = true;
               break;
            }
         }
         Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
         handled = true;
         break;
      case R.id.shuffle_mode_on:
         setPlaylistMode(PlaylistMode.SHUFFLE, null);
         break;
      case R.id.shuffle_mode_off:
         setPlaylistMode(PlaylistMode.SEQUENTIAL, null);
         break;
      case R.id.repeat_mode_off:
         if (playlist != null) {
            setRepeatMode(RepeatMode.OFF, null);
            handled = true;
         }
         break;
      case R.id.repeat_mode_single:
         if (playlist != null) {
            setRepeatMode(RepeatMode.ONE_TRACK, null);
            handled = true;
         }
         break;
      case R.id.repeat_mode_all:
         if (playlist != null) {
            setRepeatMode(RepeatMode.ALL_TRACKS, null);
            handled = true;
         }
         break;
      }

      if (handled) {
         return true;
      }

      if (IntentFactory.handleMenuItem(this, item)) {
         return true;
      }

      if (super.onOptionsItemSelected(item)) {
         return true;
      }

      return false;
   }

   @Override
   public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      // Each entry uses its group id to name the action and its item id to carry the list
      // position, and onContextItemSelected adds listOffset back. Entries appear only for a valid
      // playlist index.
      final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
      final int index = info.position + listOffset;
      if (playlist != null && playlist.isValidIndex(index)) {
         AudioItem item = playlist.getItem(index);
         if (item != null) {
            menu.setHeaderTitle(item.getTitle());
            menu.add(6, info.position, Menu.NONE, R.string.audio_context_menu_track_info);
         } else {
            menu.setHeaderTitle(R.string.audio_context_menu_title);
         }

         // The ringtone entry also needs telephony, while notification and alarm sounds do not.
         if (this.ringtoneEnabled && hasTelephony()) {
            menu.add(1, info.position, Menu.NONE, R.string.audio_context_menu_ringtone);
         }

         if (notificationEnabled) {
            menu.add(2, info.position, Menu.NONE, R.string.audio_context_menu_notification_sound);
         }

         if (alarmEnabled) {
            menu.add(3, info.position, Menu.NONE, R.string.audio_context_menu_alarm_sound);
         }

         if (shareEnabled) {
            menu.add(4, info.position, Menu.NONE, R.string.audio_context_menu_share);
         }
      }
   }

   @Override
   public boolean onContextItemSelected(android.view.MenuItem item) {
      final int index = item.getItemId();
      // An item id of -1 carries no list position, so the superclass handles it.
      if (index != -1) {
         final int position = listOffset + index;
         switch (item.getGroupId()) {
         case 1:
            if (ringtoneEnabled) {
               setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
            }
            break;
         case 2:
            if (notificationEnabled) {
               setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
            }
            break;
         case 3:
            if (alarmEnabled) {
               setAsRingtone(position, RingtoneManager.TYPE_ALARM);
            }
            break;
         // Sharing builds a plain-text send intent from the item description. A missing item or
         // missing playlist produces a toast and no intent.
         case 4:
            if (shareEnabled) {
               Intent intent = null;
               if (playlist != null) {
                  AudioItem audioItem = playlist.getItem(position);
                  if (audioItem != null) {
                     String text = describeItem(audioItem);
                     if (text.length() == 0) {
                        text = getString(R.string.listening_to, IntentFactory.getDefaultTitle(this, themeStyle));
                     }

                     intent = new Intent(Intent.ACTION_SEND);
                     intent.setType("text/plain");
                     intent.putExtra(Intent.EXTRA_TEXT, text);
                  } else {
                     Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                  }
               } else {
                  Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
               }

               if (intent != null) {
                  startActivity(intent);
               }
            }
            break;
         case 14:
            playTrack(position);
            AnalyticsGate.sendEvent("Radio", "Play", "Radio54270");
            break;
         case 15:
            playTrack(position);
            AnalyticsGate.sendEvent("Radio", "Play", "Radio54270");
            break;
         // Pause and stop act only when this screen's playlist is the service's and the position
         // is playable. Auto-play is turned off first so the service does not move on by itself.
         case 16:
            if (audioService != null && playlist != null && playlist.matches(audioService.getPlaylist()) && playlist.isPlayableAt(position)) {
               audioService.refreshPlaylist();
               audioService.setAutoPlay(false);
               startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
            }
            break;
         case 17:
            if (audioService != null && playlist != null && playlist.matches(audioService.getPlaylist()) && playlist.isPlayableAt(position)) {
               audioService.refreshPlaylist();
               audioService.setAutoPlay(false);
               startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
            break;
         // When the service plays this playlist and the position is playable, pending work is
         // cleared as well. In either branch the item's cache entry is reset to NONE when the
         // cache service is bound, and the rows are redrawn after any removal.
         case 18:
            if (audioService != null && playlist != null) {
               boolean removeMatches = playlist.matches(audioService.getPlaylist()) && playlist.isPlayableAt(position);
               boolean removed = false;
               if (removeMatches) {
                  audioService.refreshPlaylist();
                  audioService.setAutoPlay(false);
                  audioService.clearPending();

                  if (audioCacheService != null) {
                     final String uri = playlist.getUriAt(position);
                     audioCacheService.putEntry(uri, CacheState.NONE);
                  }
                  removed = true;

               } else if (audioCacheService != null) {
                  final String uri = playlist.getUriAt(position);
                  audioCacheService.putEntry(uri, CacheState.NONE);
                  removed = true;
               }

               if (removed) {
                  BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
                  if (listAdapter != null) {
                     listAdapter.notifyDataSetChanged();
                  }
               }
            }
            break;
         // Group 12 downloads without auto-play and group 11 with it. Live or non-downloadable
         // items are skipped, and an unbound cache service gets the same request as a DOWNLOAD
         // service intent.
         case 12:
            if (playlist != null) {
               final AudioItem audioItem = playlist.getItem(position);
               if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSourceType().isLive()) {
                  if (audioCacheService != null) {
                     audioCacheService.download(audioItem.getUrl(), false, false);
                  } else {
                     Intent intent = new Intent("com.mivorio.dev288282.app273859.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                     intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", audioItem.getUrl());
                     intent.putExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", false);
                     startService(intent);
                  }
               }
            }
            break;
         case 11:
            if (playlist != null) {
               final AudioItem audioItem = playlist.getItem(position);
               if (audioItem != null && audioItem.isDownloadable() && !audioItem.getSourceType().isLive()) {
                  if (audioCacheService != null) {
                     audioCacheService.download(audioItem.getUrl(), false, true);
                  } else {
                     Intent intent = new Intent("com.mivorio.dev288282.app273859.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                     intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", audioItem.getUrl());
                     intent.putExtra("com.mivorio.dev288282.app273859.extra.AUTOPLAY", true);
                     startService(intent);
                  }
                  AnalyticsGate.sendEvent("Radio", "Play", "Radio54270");
               }
            }
            break;
         // Cancelling a download needs the bound cache service, since no intent form is sent.
         case 13:
            if (playlist != null) {
               if (audioCacheService != null) {
                  final AudioItem audioItem = playlist.getItem(position);
                  if (audioItem != null) {
                     audioCacheService.cancelDownload(audioItem.getUrl());
                  }
               }
            }
            break;
         // Deletion calls the bound cache service directly, or sends a DELETE intent to start it
         // when it is not bound.
         case 19:
            if (playlist != null) {
               final AudioItem audioItem = playlist.getItem(position);
               if (audioItem != null) {
                  if (audioCacheService != null) {
                     audioCacheService.deleteItem(audioItem.getUrl());
                  } else {
                     Intent intent = new Intent("com.mivorio.dev288282.app273859.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                     intent.putExtra("com.mivorio.dev288282.app273859.extra.FROM_URI", audioItem.getUrl());
                     startService(intent);
                  }
               }
            }
            break;
         case 6:
            if (playlist != null) {
               final AudioItem audioItem = playlist.getItem(position);
               if (audioItem != null) {
                  // The item is stored before showDialog(3), because preparing that dialog reads
                  // trackInfoItem to start the lookup.
                  trackInfoItem = audioItem;
                  showDialog(3);
               }
            }
            break;
         default:
            return super.onContextItemSelected(item);
         }
      } else {
         return super.onContextItemSelected(item);
      }
      // Every group handled above reports the selection as consumed, even when its guard prevented
      // any action.
      return true;
   }

   @Override
   protected void onListItemClick(ListView list, View view, int selectionItem, long id) {
      final int index = listOffset + selectionItem;
      // A negative index has no playlist entry, so nothing is played for it.
      if (index >= 0) {
         playTrack(index);
         AnalyticsGate.sendEvent("Radio", "Play", "Radio54270");
      }
      super.onListItemClick(list, view, selectionItem, id);
   }

   @Override
   public void onClick(View v) {
      if (v != null) {
         final int id = v.getId();
         if (id == R.id.play) {
            // Play hands this screen's playlist to the service and starts at the playlist's
            // current position, or at 0 when there is no playlist.
            if (audioService != null) {
               audioService.setPlaylist(playlist);
               audioService.refreshPlaylist();
               Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
               int trackIndex = (playlist != null ? playlist.getPosition() : 0);
               intent.putExtra("com.mivorio.dev288282.app273859.extra.TRACK_INDEX", trackIndex);
               intent.putExtra("com.mivorio.dev288282.app273859.extra.PLAYER_TYPE", 3);
               startService(intent);
               AnalyticsGate.sendEvent("Radio", "Play", "Radio54270");
            }
         } else if (id == R.id.pause) {
            if (audioService != null) {
               startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
            }
         } else if (id == R.id.stop) {
            if (audioService != null) {
               startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
            }
         } else if (id == R.id.prev) {
            // While the service plays this playlist, prev and next go to the service. Otherwise
            // only the local position moves and the rows are redrawn, and with no playlist a toast
            // is shown.
            if (isPlaybackActive()) {
               startService(new Intent(audioService.getPrevAction(), null, this, audioService.getClass()));
            } else if (playlist != null) {
               playlist.moveBack();
               final BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
               if (listAdapter != null) {
                  listAdapter.notifyDataSetChanged();
               }
            } else {
               Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
         } else if (id == R.id.next) {
            if (isPlaybackActive()) {
               startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
            } else if (playlist != null) {
               // Advance the current position manually
               playlist.advance(AdvanceMode.MANUAL);
               final BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
               if (listAdapter != null) {
                  listAdapter.notifyDataSetChanged();
               }
            } else {
               Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
         } else if (id == R.id.indicator_shuffle_box) {
            // The shuffle indicator toggles between the two modes and shows the new state.
            if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
               setPlaylistMode(PlaylistMode.SHUFFLE, "Shuffle is on.");
            } else {
               setPlaylistMode(PlaylistMode.SEQUENTIAL, "Shuffle is off.");
            }
         } else if (id == R.id.indicator_repeat_box) {
            RepeatMode mode = getRepeatMode();
            // The repeat indicator cycles OFF → ONE_TRACK → ALL_TRACKS → OFF, showing a message at
            // each step.
            switch (mode) {
            case OFF:
               setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
               break;
            case ONE_TRACK:
               setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
               break;
            case ALL_TRACKS:
               setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
               break;
            default:
               break;
            }
         }
      }
   }

   @Override
   protected void onUserLeaveHint() {
   }

   /**
    * This asks the manager to load the saved JSON playlist if it is no older than maxAgeMillis.
    * The answer arrives as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED, and the latter triggers an
    * expansion.
    */
   private void loadPlaylist(long maxAgeMillis) {
      Intent intent = new Intent("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.action.LOAD", null, this, Radio54270_PlaylistManager.class);
      intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.FILENAME", "Radio54270_playlist.json");
      intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
      startService(intent);
   }

   final void expandPlaylist() {
      Intent intent = new Intent("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.action.EXPAND", null, getApplicationContext(), Radio54270_PlaylistManager.class);
      // The playlist is built from the bundled playlist resource with repeat OFF. The receiver
      // later replaces that mode with the saved one.
      Playlist expandedPlaylist = new PlaylistExpander(this)
         .setFileName("Radio54270/radio_playlist_273859_288282_54270")
         .setExpandMode(ExpandMode.AUTOMATIC)
         .setPlaylistMode(getPlaylistMode())
         .setRepeatMode(RepeatMode.OFF)
         .setOwner(getClass().getName())
         .build();
      if (expandedPlaylist != null) {
         // The built playlist is passed through the manager's static slot, and the intent carries
         // the four resource arrays the manager fills it from. The manager saves the result after
         // expanding, and the outcome arrives as PLAYLIST_EXPANDED or ERROR.
         Radio54270_PlaylistManager.setCurrentPlaylist(expandedPlaylist);
         intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.FILES_RES_ID", R.array.Radio54270_track_files);
         intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.TITLES_RES_ID", R.array.Radio54270_track_titles);
         intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Radio54270_track_descriptions);
         intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Radio54270_track_types);
         intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.FILENAME", "Radio54270_playlist.json");
         intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
         startService(intent);
         showRefreshProgress();
      } else {
         // When building fails, the list is redrawn with the current playlist and the refresh
         // spinner is not started.
         Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
         refreshList(getListView());
      }
   }

   private void showRefreshProgress() {
      // Without a refresh menu item the request is only recorded, and onCreateOptionsMenu shows
      // the spinner once the item exists.
      if (refreshMenuItem != null) {
         refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
         refreshInProgress = false;
      } else {
         refreshInProgress = true;
      }
   }

   final void hideRefreshProgress() {
      if (refreshMenuItem != null) {
         refreshMenuItem.setActionView(null);
      }
      refreshInProgress = false;
   }

   void playTrack(int index) {
      if (playlist != null) {
         // The playlist position is set before the service gets the playlist, so the service sees
         // the chosen track as current.
         playlist.setPosition(index);
      }
      AudioItem item = (AudioItem)getListAdapter().getItem(index);
      if (item != null && audioService != null) {
         audioService.setPlaylist(playlist);
         audioService.refreshPlaylist();
         audioService.setAutoPlay(false);
         Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
         intent.putExtra("com.mivorio.dev288282.app273859.extra.TRACK_INDEX", index);
         startService(intent);
         // Clearing the title view makes updatePlaybackUi fetch it again and set the title from
         // the service.
         trackTitleView = null;

         // When the service is not bound yet, the play intent is also used to bind. Otherwise the
         // UI is refreshed at once.
         if (!serviceBound) {
            bindRequested = true;
            bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
         } else {
            updatePlaybackUi();
         }
      }
   }

   final void updatePlaybackUi() {
      // The UI is refreshed only while the service plays this screen's playlist. A position of -1,
      // or no track at all, shows "0:00".
      if (audioService != null && isPlaybackActive()) {
         if (audioService.hasTrack()) {
            if (trackTitleView == null) {
               setTrackTitle(audioService.getCurrentTitle());
            }

            int playbackMillis = audioService.getPlaybackPosition();
            if (playbackMillis != -1) {
               setElapsedText(TimeFormat.format(playbackMillis));
            } else {
               setElapsedText("0:00");
            }

            // While playing, the elapsed time updater is posted to run one second later on the
            // time view.
            if (audioService.isPlaying() && currentTimeView != null) {
               currentTimeView.postDelayed(elapsedUpdater, 1000);
            }
         } else {
            setElapsedText("0:00");
         }

         updatePlayPauseButtons(audioService.isPlaying());
      }
   }

   final void savePlaylist() {
      Intent intent = new Intent("com.mivorio.dev288282.app273859.Radio54270.PlaylistManager.action.SAVE", null, this, Radio54270_PlaylistManager.class);
      intent.putExtra("com.mivorio.dev288282.app273859.PlaylistManager.extra.FILENAME", "Radio54270_playlist.json");
      // The playlist is published through the manager's static slot before the save request, since
      // the intent carries only the file name.
      Radio54270_PlaylistManager.setCurrentPlaylist(playlist);
      startService(intent);
   }

   void refreshList(ListView listView) {
      if (listView != null) {
         // The adapter is created once and later only given the new playlist, so the list view
         // keeps its adapter.
         if (getListAdapter() == null) {
            setListAdapter(new PlaylistAdapter(this, playlist));
         } else {
            PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
            if (adapter != null) {
               adapter.setPlaylist(playlist);
            }
         }
         // The scroll position that savePlaybackPosition stored is reapplied, and with nothing
         // stored the list goes to the top (0, 0).
         final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
         if (prefs != null) {
            int index = prefs.getInt("listIndex", 0), top = prefs.getInt("listTop", 0);
            getListView().setSelectionFromTop(index, top);
         }
         // A pending refresh restarts at track 0 when the service is preparing, or is active on a
         // different playlist, and it is cleared in either case.
         if (pendingListRefresh && playlist != null && audioService != null) {
            boolean matches = playlist.matches(audioService.getPlaylist());
            if (audioService.isPreparing() || (audioService.isActive() && !matches)) {
               playTrack(0);
            }
            pendingListRefresh = false;
         }
      }
   }

   // Brings the given playlist in line with the one the service is playing, then hands it to the service
   void syncServicePlaylist(Playlist newPlaylist) {
      // With no playlist on the service, the new one is handed over as it is. When the service's
      // playlist is the screen's own, only the player state is copied before the handover.
      if (audioService != null && newPlaylist != null) {
         Playlist servicePlaylist = audioService.getPlaylist();
         if (servicePlaylist != null) {
            Playlist.checkState();
            if (!servicePlaylist.isSameAs(this.playlist)) {
               // A service playlist that does not match the new list is left alone, and the
               // service is not touched at all.
               if (!servicePlaylist.matches(newPlaylist)) {
                  return;
               }
               int position = servicePlaylist.getPosition();
               // The service position is kept only if it points at the item being played.
               // Otherwise the playing item is searched in the new list, first as an item and then
               // by URL, and it is -1 when nothing is playing or nothing is found.
               if (position == -1 || !AudioItem.isSameItem(servicePlaylist.getItem(position), audioService.getCurrentItem())) {
                  AudioItem currentItem = audioService.getCurrentItem();
                  if (currentItem != null) {
                     position = newPlaylist.indexOf(currentItem);
                     if (position == -1) {
                        position = newPlaylist.indexOfUri(currentItem.getUrl());
                     }
                  } else {
                     position = -1;
                  }
               }
               // An invalid index, such as -1, leaves the new playlist's position unchanged.
               if (newPlaylist.isValidIndex(position)) {
                  newPlaylist.setPosition(position);
               }
            }
            newPlaylist.setPlayerState(audioService.getState());
         }
         audioService.setPlaylist(newPlaylist);
         audioService.refreshPlaylist();
      }
   }

   private void setPlaylistMode(PlaylistMode mode, String message) {
      // The mode is set on both this screen's playlist and the service's playlist, which may be
      // the same object, and is stored for getPlaylistMode.
      if (playlist != null) {
         playlist.setPlaylistMode(mode);
      }
      Playlist playlist = audioService != null ? audioService.getPlaylist() : null;
      if (playlist != null ) {
         playlist.setPlaylistMode(mode);
      }

      final SharedPreferences prefs = getSharedPreferences("com.mivorio.dev288282.app273859.AudioActivity", MODE_PRIVATE);
      if (prefs != null) {
         SharedPreferences.Editor editor = prefs.edit();
         if (editor != null) {
            editor.putString("PLAYLIST_MODE", mode.name());
            // commit writes synchronously, so a later getPlaylistMode or getRepeatMode reads the
            // new value.
            editor.commit();
         }
      }

      if (message != null && message.length() > 0) {
         showToast(message);
      }    
   }

   private void setRepeatMode(RepeatMode repeatMode, String message) {
      // The repeat mode goes to the service, to this screen's playlist and to preferences, where
      // getRepeatMode reads it.
      if (audioService != null) {
         audioService.setRepeatMode(repeatMode);
      }
      if (playlist != null) {
         playlist.setRepeatMode(repeatMode);
      }

      final SharedPreferences prefs = getSharedPreferences("com.mivorio.dev288282.app273859.AudioActivity", MODE_PRIVATE);
      if (prefs != null) {
         SharedPreferences.Editor editor = prefs.edit();
         if (editor != null) {
            editor.putString("REPEAT_MODE", repeatMode.name());
            editor.commit();
         }
      }

      if (message != null && message.length() > 0) {
         showToast(message);
      }
   }

   private void setAsRingtone(int position, int type) {
      String state = Environment.getExternalStorageState();
      boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state);
      // Setting a sound needs mounted external storage and a valid playlist item. Live streams are
      // refused, and a ringtone is refused on devices without telephony.
      if (externalStorageAvailable) {
         AudioItem item = null;
         if (playlist != null) {
            if (playlist.isValidIndex(position)) {
               item = playlist.getItem(position);
            }
            if (item != null) {
               if (item.getSourceType().isLive()) {
                  String typeName = ringtoneTypeName(type);
                  Toast.makeText(this, getString(R.string.unable_to_set_live_stream, typeName), Toast.LENGTH_LONG).show();
               } else if (!hasTelephony() && type == RingtoneManager.TYPE_RINGTONE) {
                  Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
               } else {
                  // The work is done by SetRingtoneService, and its result broadcasts go to
                  // SetRingtoneReceiver.
                  Intent intent = new Intent(this, SetRingtoneService.class);
                  intent.putExtra("com.mivorio.dev288282.app273859.SetRingtoneService.AUDIO_ITEM", item);
                  intent.putExtra("com.mivorio.dev288282.app273859.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                  intent.putExtra("com.mivorio.dev288282.app273859.SetRingtoneService.RINGTONE_TYPE", type);
                  startService(intent);
               }
            } else {
               Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            }
         } else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
         }
      } else {
         String typeName = ringtoneTypeName(type);
         Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, typeName), Toast.LENGTH_LONG).show();
      }
   }

   private String ringtoneTypeName(int type) {
      String typeName;
      // Only the three RingtoneManager types have names, and any other value throws.
      switch (type) {
      case RingtoneManager.TYPE_ALARM:
         typeName = getString(R.string.alarm_sound);
         break;
      case RingtoneManager.TYPE_NOTIFICATION:
         typeName = getString(R.string.notification_sound);
         break;
      case RingtoneManager.TYPE_RINGTONE:
         typeName = getString(R.string.ringtone);
         break;
      default:
         throw new IllegalArgumentException("Invalid type: " + type);
      }
      return typeName;
   }

   private String describeItem(AudioItem item) {
      String listening = "";
      if (item != null) {
         String title = item.getTitle();
         if (title != null && title.length() > 0) {
            String artist = item.getArtist(), album = item.getAlbum();
            String year = item.getYear();
            boolean hasArtist = (artist != null && artist.length() > 0);
            boolean hasAlbum = (album != null && album.length() > 0);
            boolean hasYear = (year != null && year.length() > 0);
            // The title is followed by whichever of artist, album and year exist, in brackets and
            // comma-separated; for example title "Song", artist "A" and album "B" give "Song (A,
            // B)", and album "B" alone gives "Song (B)".
            if (hasArtist || hasAlbum || hasYear) {
               listening = title;
               listening += " (";
               if (hasArtist) {
                  listening += artist;
                  if (hasAlbum) {
                     listening += ", " + album;
                  }
                  if (hasYear) {
                     listening += ", " + year;
                  }
               } else if (hasAlbum) {
                  listening += album;
                  if (hasYear) {
                     listening += ", " + year;
                  }
               } else if (hasYear) {
                  listening += year;
               }
               listening += ")";
            } else {
               listening = title;
            }
            // A linked item has its URL appended after a space.
            if (item.hasLink()) {
               if (listening.length() > 0) {
                  listening += " ";
               }
               listening += item.getUrl();
            }
         } else {
            // Without a title, the URL alone is used when there is one, and otherwise the text
            // stays empty.
            String uri = item.getUrl();
            if (uri != null && uri.length() > 0) {  
               listening = item.getUrl();
            }
         }
      }
      // The assembled text is always wrapped in the listening-to string, even when it is empty.
      return getString(R.string.listening_to, listening);
   }

   final boolean isPlaybackActive() {
      // This is the shared test for whether service broadcasts and controls concern this screen: a
      // service and a playlist exist and the two playlists match.
      return audioService != null && playlist != null && playlist.matches(audioService.getPlaylist());
   }

   // Whether the cache service holds a downloaded file for the given uri
   boolean isDownloaded(String uri) {
      // An item counts as downloaded only if the cache service is bound and a file exists at the
      // path it reports for the URI.
      return audioCacheService != null && uri != null && uri.length() > 0
            && new File(audioCacheService.getPath(uri)).exists();
   }

   // Stops the repeating task and leaves the elapsed time visible
   void stopRepeatingTask() {
      // Nothing is stopped until the time view has been found. Otherwise pending ticks are removed
      // and the view is made visible, since a blink may have left it hidden.
      if (repeatingTask != null && currentTimeView != null) {
         RepeatingTask task = repeatingTask;
         task.handler.removeCallbacks(task.repeater);
         task.running = false;
         currentTimeView.setVisibility(View.VISIBLE);
      }
   }

   void startRepeatingTask() {
      if (repeatingTask != null) {
         RepeatingTask task = repeatingTask;
         // The running flag stops a second call from queuing another repeater, and the first tick
         // comes after one interval.
         if (!task.running) {
            task.handler.postDelayed(task.repeater, task.intervalMillis);
            task.running = true;
         }
      }
   }

   void setElapsedText(String text) {
      // The time view is looked up lazily, because the controls may be inflated late or missing.
      if (currentTimeView == null) {
         currentTimeView = (TextView)findViewById(R.id.time_current);
      }

      if (currentTimeView != null) {
         currentTimeView.setText(text);
      }
   }

   void updatePlayPauseButtons(boolean playing) {
      // The pause button is shown only while the service is playing this screen's playlist, and
      // the play button in every other case, so exactly one of them is visible.
      playing = (playing && isPlaybackActive());
      if (playButton == null) {
         playButton = (ImageButton)findViewById(R.id.play);
      }
      if (playButton != null) {
         if (playing) {
            playButton.setVisibility(View.GONE);
         } else {
            playButton.setVisibility(View.VISIBLE);
         }
      }

      if (pauseButton == null) {
         pauseButton = (ImageButton)findViewById(R.id.pause);
      }
      if (pauseButton != null) {
         if (playing) {
            pauseButton.setVisibility(View.VISIBLE);
         } else {
            pauseButton.setVisibility(View.GONE);
         }
      }
   }

   /**
    * updatePlaybackUi posts this each second while the service is playing.
    */
   Runnable elapsedUpdater = new ProgressUpdater(this);

   void setTrackTitle(String title) {
      // statusText is updated even when the view is missing, so saved state and the receivers
      // still see the latest text.
      this.statusText = title;
      if (trackTitleView == null) {
         trackTitleView = (TextView)findViewById(R.id.track_title);
      }
      if (trackTitleView != null) {
         trackTitleView.setText(title);
      }
   }

   final PlaylistMode getPlaylistMode() {
      String saved = getSharedPreferences("com.mivorio.dev288282.app273859.AudioActivity", MODE_PRIVATE).getString("PLAYLIST_MODE", null);
      // A stored mode wins, and it must name a PlaylistMode constant. Without one, the mode comes
      // from this screen's playlist, then the service, then SEQUENTIAL.
      PlaylistMode mode = saved != null ? PlaylistMode.valueOf(saved) : null;
      if (mode == null) {
         if (playlist != null) {
            mode = playlist.getPlaylistMode();
         } else if (audioService != null) {
            mode = audioService.getPlaylistMode();
         } else {
            mode = PlaylistMode.SEQUENTIAL;
         }
      }
      return mode;
   }

   final RepeatMode getRepeatMode() {
      // The repeat mode is OFF until one has been stored, and a stored value must name a
      // RepeatMode constant.
      return RepeatMode.valueOf(getSharedPreferences("com.mivorio.dev288282.app273859.AudioActivity", MODE_PRIVATE).getString("REPEAT_MODE", RepeatMode.OFF.name()));
   }

   private void savePlaybackPosition() {
      // This stores the first visible row and the pixel offset of its top; for example row 5
      // scrolled 20 pixels up gives index 5 and top -20. The player state and current track are
      // also stored when a playlist exists.
      int index = getListView().getFirstVisiblePosition();
      View view = getListView().getChildAt(0);
      int top = (view == null ? 0 : view.getTop());
      final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
      if (prefs != null) {
         SharedPreferences.Editor editor = prefs.edit();
         if (editor != null) {
            editor.putInt("listIndex", index);
            editor.putInt("listTop", top);
            if (playlist != null) {
               editor.putString("playerState", playlist.getPlayerState().name());
               editor.putInt("currentTrack", playlist.getPosition());
            }
            editor.commit();
         }
      }
   }

   private void showToast(String message) {
      if (message != null && message.length() > 0) {
         // One toast is reused, so rapid messages replace its text instead of stacking up.
         if (toast == null) {
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
         }
         if (toast != null) {
            toast.setText(message);
            toast.show();
         }
      }
   }

   private boolean hasTelephony() {
      TelephonyManager mgr = (TelephonyManager)(getSystemService(Context.TELEPHONY_SERVICE));
      // The device counts as having telephony unless the telephony manager reports
      // PHONE_TYPE_NONE, so a missing manager also counts as telephony.
      if (mgr != null && mgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
         return false;
      }
      return true;
   }

   private Intent createShareIntent() {
      String text = "";
      // The service's current title is preferred unless it is the no-track placeholder, and a link
      // is appended when the item has one. Otherwise the playlist's current item is described, and
      // if the text is still empty the default title is used.
      if (audioService != null && audioService.hasTrack()) {
         String title = audioService.getCurrentTitle();
         if (title != null && title.length() > 0 && !title.equals(getString(R.string.no_track))) {
            text = getString(R.string.listening_to, title);
         }

         AudioItem item = audioService.getCurrentItem();
         if (item != null && item.hasLink()) {
            if (text.length() > 0) {
               text += " ";
            }
            text += item.getUrl();
         }
      } else if (playlist != null && playlist.getPosition() != -1) {
         text = describeItem(playlist.getCurrentItem());
      }

      if (text.length() == 0) {
         text = getString(R.string.listening_to, IntentFactory.getDefaultTitle(this, themeStyle));
      }
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_TEXT, text);
      return intent;
   }
}
