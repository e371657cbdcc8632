// Stands in for JiGuang share's ShareParams (share SDK not available); only the type is used.
package cn.jiguang.share.android.api

class ShareParams
