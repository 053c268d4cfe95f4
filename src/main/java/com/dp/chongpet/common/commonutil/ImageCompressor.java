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
        // Only exceptions thrown while building the chain are caught here. The Consumer<Throwable>
        // below does nothing.
        try {
            io.reactivex.disposables.a_2 compositeDisposable = new io.reactivex.disposables.a_2();
            compositeDisposable.a(io.reactivex.j.a(files)
                    .a(io.reactivex.f.b_2.b())
                    // 异步压缩图片
                    .u(new Function<List<File>, List<File>>() {
                        @Override
                        public List<File> apply(@io.reactivex.annotations.e List<File> list) throws Exception {
                            // The whole list goes in as one call, and the list returned is what
                            // the callback receives.
                            return top.zibin.luban.e.a(context).a(list).b();
                        }
                    }).a(io.reactivex.a.b.a_2.a())
                    .f(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    })
                    .o(io.reactivex.j.b())
                    .k(new Consumer<List<File>>() {
                        @Override
                        public void accept(List<File> files) throws Exception {
                            // callback must not be null; it gets the list returned above.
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
