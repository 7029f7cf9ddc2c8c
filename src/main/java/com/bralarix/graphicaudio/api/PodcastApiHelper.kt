/*
 * Runs the podcast feed refresh from PodcastApi and single-episode database writes from
 * PodcastDbHelper. Both are subscribed on a new thread and observed on the main thread. Both
 * methods return at once, and their outcomes are only logged.
 */
package com.bralarix.graphicaudio.api

import android.content.Context
import com.bralarix.graphicaudio.R
import com.bralarix.graphicaudio.api.db.PodcastDbHelper
import com.bralarix.graphicaudio.model.podcast.PodcastEpisode
import com.bralarix.graphicaudio.util.DialogUtil
import com.bralarix.graphicaudio.util.NetworkUtil
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object PodcastApiHelper {

    fun updateDataFromNetwork(context: Context) {

        // The dialog does not end the method: the refresh below still starts while offline, and
        // its failure reaches onError.
        if (!NetworkUtil.isNetworkConnected(context)) {
            DialogUtil.showDialog(context, R.string.network_error_title, R.string.network_error_not_connected)
        }

        PodcastApi.updatePodcastChannelData(context)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {
                        Timber.d("Finished updating podcast data!")
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Called once per feed whose channel and episodes were saved, in completion
                    // order.
                    override fun onNext(t: Boolean) {
                        Timber.d("podcast data updated!")
                    }

                    // An error from any feed ends the merged stream, so later feeds give no onNext
                    // and onComplete is not called.
                    override fun onError(e: Throwable) {
                        Timber.d("Error upopdating podcast data!")
                    }
                })

    }

    /**
     * Same threading as updateDataFromNetwork, and the result of the write is not passed back.
     */
    fun updateEpisodeInDb(context: Context?, episode: PodcastEpisode) {
        PodcastDbHelper.updateEpisode(context, episode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Boolean> {

                    override fun onSuccess(success: Boolean) {
                        Timber.d("successfully updated podcast episode in DB!")
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(throwable: Throwable) {
                        Timber.d("error updating product in DB!")
                    }
                })
    }
}
