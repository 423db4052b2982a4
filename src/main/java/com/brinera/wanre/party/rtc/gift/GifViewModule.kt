/*
 * Fetches the gift list and sends gifts through the gift service. Each call builds a fresh
 * LiveData that a DialogObserver fills on the main thread, and progress is reported through the
 * shared pageStatus.
 */
package com.brinera.wanre.party.rtc.gift

import androidx.lifecycle.MutableLiveData
import com.brinera.wanre.base.BaseViewModel
import com.brinera.wanre.base.DialogObserver
import com.brinera.wanre.bean.BaseBean
import com.brinera.wanre.bean.EmptyBean
import com.brinera.wanre.party.model.GiftData
import com.brinera.wanre.service.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GifViewModule: BaseViewModel() {

    fun getGifList(): MutableLiveData<BaseBean<GiftData>> {
        val data = MutableLiveData<BaseBean<GiftData>>()
        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // LiveData is still empty when returned, so callers must observe it to get the result.
        ServiceManager.getInstance().gifService.getGiftList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                DialogObserver(pageStatus, data)
            )
        return data
    }

    fun sendGift(targetIds: List<String>, giftId: String, num: Int, allMoney: Int): MutableLiveData<BaseBean<EmptyBean>> {
        val data = MutableLiveData<BaseBean<EmptyBean>>()
        ServiceManager.getInstance().gifService.sendGift(targetIds, giftId, num, allMoney)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                DialogObserver(pageStatus, data)
            )
        return data
    }

}
