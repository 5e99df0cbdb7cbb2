package com.elvitro.lrzm.http;

import java.util.Map;

/**
 * Plain holder read by HttpAsyncTaskRequest; values set after a request starts may still change
 * that request, since the map and config are read by reference.
 */
public class HttpConfig {
    private String showMessage;
    private String url;
    private Map<String,Object> mapParameter;
    private Class<?> aClass;
    private boolean isShowDialog;
    private String filePath;
    private String fileName;
    private String downloadUrl;
    private boolean isSign;
    private String location;
    private String district;
    /**
     * sing is a string sent as the Authorization header in onWechatPlayPost; it is separate from
     * the boolean isSign.
     */
    private String sing;
    private String json;

    public String getDistrict() {
        return district;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getJson() {
        return json;
    }

    public String getLocation() {
        return location;
    }

    public Map<String, Object> getMapParameter() {
        return mapParameter;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public String getSing() {
        return sing;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Unlike the Builder setter, this stores the map unchanged, without adding appid or appsecret.
     */
    public void setMapParameter(Map<String, Object> mapParameter) {
        this.mapParameter = mapParameter;
    }

    public void setShowDialog(boolean showDialog) {
        isShowDialog = showDialog;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setSing(String sing) {
        this.sing = sing;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Class<?> getaClass() {
        return aClass;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setaClass(Class<?> aClass) {
        this.aClass = aClass;
    }

    /**
     * Fields are copied into a new HttpConfig only in build(); the same Builder can build several
     * configs.
     */
    public static class Builder {
        // 请求参数
        private Map<String,Object> mapParameter;
        // 请求链接
        private String url;
        // 返回bean
        private Class<?> aClass;
        // 是否显示对话框
        private boolean isShowDialog;
        private String showMessage;
        private String filePath;
        private String fileName;
        private String downloadUrl;
        private boolean isSign;
        private String location;
        private String district;
        private String sing;
        private String json;

        public String getJson() {
            return json;
        }

        public Builder setDistrict(String district) {
            this.district = district;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setJson(String json) {
            this.json = json;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        /**
         * The caller's map is changed in place: appid and appsecret replace any entries with those
         * keys. A null map throws NullPointerException.
         */
        public Builder setMapParameter(Map<String, Object> mapParameter)
        {
            mapParameter.put("appid","YOUR_APP_ID");
            mapParameter.put("appsecret","YOUR_APP_SECRET");
            // The map is stored by reference, so later changes by the caller show up in the
            // request parameters.
            this.mapParameter =mapParameter;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setaClass(Class<?> aClass) {
            this.aClass = aClass;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            isShowDialog = showDialog;
            return this;
        }

        public Builder setSign(boolean sign) {
            isSign = sign;
            return this;
        }

        public Builder setSing(String sing) {
            this.sing = sing;
            return this;
        }

        public Builder setShowMessage(String showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        /**
         * When setMapParameter was never called, the config has a null map, and onGet or onPost
         * then builds one from location and district, with no appid or appsecret.
         */
        public HttpConfig build() {
            HttpConfig config = new HttpConfig();
            // The same map instance goes into every config built from this Builder.
            config.setMapParameter(mapParameter);
            config.setUrl(url);
            config.setShowDialog(isShowDialog);
            config.setShowMessage(showMessage);
            config.setaClass(aClass);
            config.setFilePath(filePath);
            config.setDownloadUrl(downloadUrl);
            config.setSign(isSign);
            config.setFileName(fileName);
            config.setLocation(location);
            config.setDistrict(district);
            config.setSing(sing);
            config.setJson(json);
            return config;
        }
    }
}
