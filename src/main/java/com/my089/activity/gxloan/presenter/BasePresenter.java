/*
 * Uploads an image file as multipart form data and posts the server's reply to one LiveData shared
 * by all uploads. The reply is tagged with the caller's type. The asset, other-asset and work
 * presenters extend this class. Files over 15 MiB are rejected with a toast before any request is
 * built. getUploadLiveData needs to be called before an upload finishes, because the success
 * callback uses the field directly.
 */
package com.my089.activity.gxloan.presenter;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.widget.Toast;

import com.my089.activity.gxloan.bean.UploadImgBean;
import com.my089.newnet.Request;
import com.my089.newnet.callback.JsonCallBack;
import com.my089.newnet.netutil.AppException;

import java.io.File;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/*
* 上传图片
* */
public class BasePresenter extends ViewModel {
    private MutableLiveData<UploadImgBean> uploadLiveData;

    public void uploadFile(Activity activity,File file, final int type){
        if (file == null) {
            return;
        }
        long length = file.length();
        // The limit is 15 × 1024 × 1024 = 15,728,640 bytes, and a file of exactly that size
        // passes. A missing file reports length 0, so it also passes.
        if (15 * 1024 * 1024 <length) {
            Toast.makeText(activity.getApplicationContext(),"图片过大请重新上传",Toast.LENGTH_LONG).show();
            return;
        }
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,"*****",null);
        multipartEntity.addPart("adFile",new FileBody(file,"image/jpeg"));
        Request request = new Request("/paidLoan/publicUploadImg",multipartEntity);
        request.withCallBack(new JsonCallBack<UploadImgBean>() {
            @Override
            public void onSuccess(UploadImgBean response) {
                if (response != null) {
                    // Tags the reply with the caller's type so that one shared observer can tell
                    // which upload it answers.
                    response.setType(type);
                    uploadLiveData.setValue(response);
                }
            }

            @Override
            public void onError(AppException e) {

            }
        }.setReturnClass(UploadImgBean.class)).executeWithOption(activity,true);
    }

    public void uploadFilePath(Activity activity,String path,final int type){
        File file = new File(path);
        uploadFile( activity,file,type);
    }

    public MutableLiveData<UploadImgBean> getUploadLiveData() {
        if (uploadLiveData==null) {
            uploadLiveData=new MutableLiveData<>();
        }
        return uploadLiveData;
    }
}
