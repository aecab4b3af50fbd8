package com.quavivik.doraemon;

public final class R {
    public static final class attr {
        /**  网络圆角图片的圆角 
         <p>Must be a dimension value, which is a floating point number appended with a 
        unit such as "<code>14.5sp</code>".
        Available units are: px (pixels), dip (device independent pixels), 
        sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).</p>
         */
        public static final int rniv_cornerRadius = 0x7f010183;
        /**  网络圆角图片的错误图片 
         <p>Must be a reference to another resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
        or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".</p>
         */
        public static final int rniv_errorImage = 0x7f010181;
        /**  网络圆角图片是否为圆形 
         <p>May be a boolean value, such as "<code>true</code>" or
        "<code>false</code>".</p>
         */
        public static final int rniv_isCircle = 0x7f010182;
    }
    public static final class id {
        public static final int restvolley_image_imageview_tag = 0x7f100021;
    }
    public static final class string {
        public static final int app_name;

        static {
            app_name = 0x7f0900fb;
        }
    }
    public static final class styleable {
        /**
         * 网络圆角图片的属性
         Attributes that can be used with a RoundedNetworkImageView.
         
           <p>Includes the following attributes:</p>
           
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_android_src com.quavivik.doraemon:android_src}</code></td><td>  The source of the image. </td></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_rniv_cornerRadius com.quavivik.doraemon:rniv_cornerRadius}</code></td><td>  网络圆角图片的圆角 </td></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_rniv_errorImage com.quavivik.doraemon:rniv_errorImage}</code></td><td>  网络圆角图片的错误图片 </td></tr>
           <tr><td><code>{@link #RoundedNetworkImageView_rniv_isCircle com.quavivik.doraemon:rniv_isCircle}</code></td><td>  网络圆角图片是否为圆形 </td></tr>
           </table>
           @see #RoundedNetworkImageView_android_src
         @see #RoundedNetworkImageView_rniv_cornerRadius
         @see #RoundedNetworkImageView_rniv_errorImage
         @see #RoundedNetworkImageView_rniv_isCircle
         */
        public static final int[] RoundedNetworkImageView = {
            0x01010119, 0x7f010181, 0x7f010182, 0x7f010183
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#src}
          attribute's value can be found in the {@link #RoundedNetworkImageView} array.


          <p>Must be a reference to another 
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
          @attr name android:src
        */
        public static final int RoundedNetworkImageView_android_src = 0;
        /**
          <p>This symbol is the offset where the {@link com.quavivik.doraemon.R.attr#rniv_cornerRadius}
          attribute's value can be found in the {@link #RoundedNetworkImageView} array.


          <p>Must be a dimension value, which is a floating point number appended with a 
unit such as "<code>14.5sp</code>".
Available units are: px (pixels), dip (device independent pixels), 
sp (scaled pixels based on preferred font size), in (inches), and mm (millimeters).
        */
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;
        /**
          <p>This symbol is the offset where the {@link com.quavivik.doraemon.R.attr#rniv_errorImage}
          attribute's value can be found in the {@link #RoundedNetworkImageView} array.


          <p>Must be a reference to another 
resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
        */
        public static final int RoundedNetworkImageView_rniv_errorImage = 1;
        /**
          <p>This symbol is the offset where the {@link com.quavivik.doraemon.R.attr#rniv_isCircle}
          attribute's value can be found in the {@link #RoundedNetworkImageView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
"<code>false</code>".
        */
        public static final int RoundedNetworkImageView_rniv_isCircle = 2;
    };
}
