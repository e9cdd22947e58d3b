package com.alibaba.sdk.android.media.upload;

/**
 * Stand-in for the Alibaba media (Wantu) SDK's upload options. The replacement server keeps every
 * upload in one place under the name given, so only the alias (the name) is kept; tag and
 * directory are accepted.
 */
public class UploadOptions {
    private final String aliases;

    private UploadOptions(String aliases) {
        this.aliases = aliases;
    }

    public String getAliases() {
        return aliases;
    }

    public static class Builder {
        private String aliases;

        public Builder tag(String tag) {
            return this;
        }

        public Builder dir(String dir) {
            return this;
        }

        public Builder aliases(String aliases) {
            this.aliases = aliases;
            return this;
        }

        public UploadOptions build() {
            return new UploadOptions(aliases);
        }
    }
}
