/*
 * Compresses a list of image files with Luban off the main thread and hands the result to a
 * callback on the main thread. compressImages builds a one-shot Flowable, and CompressCallback is
 * the only way a result comes back. If compression fails, the callback receives the uncompressed
 * input list instead.
 */
package com.dp.chongpet.common.commonutil;

import android.content.Context;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

/**
 * 图片压缩类
 */

public class ImageCompressor {

    /**
     * 压缩图片
     * @param context
     * @param files
     * @param callback
     */
    public static void compressImages(final Context context, final List<File> files, final CompressCallback callback){
        try {
            io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
            // The list is emitted once and moved to the io scheduler so Luban's blocking get()
            // runs there, then moved back to the main thread before the error fallback and the
            // subscriber run.
            compositeDisposable.add(io.reactivex.Flowable.just(files)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    // 异步压缩图片
                    .map(new Function<List<File>, List<File>>() {
                        @Override
                        public List<File> apply(@io.reactivex.annotations.NonNull List<File> list) throws Exception {
                            return top.zibin.luban.Luban.with(context).load(list).get();
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    })
                    .onErrorResumeNext(io.reactivex.Flowable.just(files))
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(List<File> files) throws Exception {
                            // callback must not be null; it gets the list returned above, or the original files if compression fails.
                            callback.onCompressed(files);
                        }
                    }));
        } catch (Exception e){

        }
    }

    public interface CompressCallback{
        void onCompressed(List<File> fileList);
    }

}
