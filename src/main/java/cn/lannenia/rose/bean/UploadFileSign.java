/*
 * Carries two sets of upload credentials, one for images and one for files, each as a FileSign.
 * Only FileSign is Parcelable, so it can be passed on its own while the outer holder cannot.
 */
package cn.lannenia.rose.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFileSign {
    public static final String  IMAGE_SIGN = "upload_image_sign";
    public static final String  FILE_SIGN = "upload_file_sign";

    /**
     * Both fields stay null until assigned; nothing here fills them.
     */
    public FileSign IMAGE;
    public FileSign FILE;

    public static class FileSign implements Parcelable {
        public String policy;       // token
        public String signature;    // 鉴权
        public String path;         // 基础路径
        public int expire_at;       // 过期时间

        /**
         * Reads policy, signature, path, then expire_at, matching the write order exactly;
         * changing one side alone shifts every field after the change.
         */
        public FileSign(Parcel in) {
            policy = in.readString();
            signature = in.readString();
            path = in.readString();
            expire_at = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(policy);
            dest.writeString(signature);
            dest.writeString(path);
            dest.writeInt(expire_at);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable needs this static creator to rebuild a FileSign from a Parcel or to size an
         * array of them.
         */
        public static final Creator<FileSign> CREATOR = new Creator<FileSign>() {
            @Override
            public FileSign createFromParcel(Parcel in) {
                return new FileSign(in);
            }

            @Override
            public FileSign[] newArray(int size) {
                return new FileSign[size];
            }
        };
    }
}
