/*
 * Keeps the wallet as JSON under the "wallet" key in the default MMKV store: saveWallet writes it
 * with Gson, and getMyWalletBean parses it back, giving null when nothing has been saved.
 */
package com.brinera.wanre.config

import com.google.gson.Gson
import com.brinera.wanre.personal.bean.MyWalletBean
import com.tencent.mmkv.MMKV

 object WalletModel {
    private var myWalletBean: MyWalletBean? = null
    fun setMyWalletBean(myWalletBean: MyWalletBean?) {
        this.myWalletBean = myWalletBean
    }

    fun getMyWalletBean(): MyWalletBean? {
         val kv = MMKV.defaultMMKV()
        val data = kv.getString("wallet", "")
     return   if(data.isNullOrEmpty()){
            null
        }else{
            Gson().fromJson(data,MyWalletBean::class.java)
        }
    }
    fun saveWallet(myWalletBean: MyWalletBean) {
        val gson = Gson()
        val toJson = gson.toJson(myWalletBean)
        val kv = MMKV.defaultMMKV()
        kv.putString("wallet", toJson)
    }
}
