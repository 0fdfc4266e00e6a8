/*
 * Builds the image stack: an OkHttp3Downloader over the given OkHttpClient, and a Picasso that
 * loads through that downloader. Each call returns a new object.
 */
package unnamed

import android.content.Context
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import javax.inject.Singleton
import okhttp3.OkHttpClient

class PicassoModule {

    @Singleton
    fun providePicassoDownloader(okHttpClient: OkHttpClient): OkHttp3Downloader {
        return OkHttp3Downloader(okHttpClient)
    }

    @Singleton
    fun providePicasso(context: Context, downloader: OkHttp3Downloader): Picasso {
        return Picasso.Builder(context).downloader(downloader).build()
    }
}
