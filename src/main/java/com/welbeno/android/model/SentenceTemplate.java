/*
 * Maps each text template to a fixed integer code used both in JSON and in code. Gson reads and
 * writes the string in each constant's @SerializedName, while getValue and findByValue convert the
 * int by hand. Adding a template therefore means changing the constant, its annotation and the
 * switch together. Codes run without gaps from 1 to 54, then jump to 101 to 103; nothing from 55
 * to 100 is defined.
 */
package com.welbeno.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * 话术模板
 *
 */
public enum SentenceTemplate {
    /**
     * 金币赚取提示
     */
    @SerializedName(value = "1")
    GoldCoinPrompt(1),
    /**
     * 频道观看视频提示
     */
    @SerializedName(value = "2")
    WatchVideoPrompt_Channel(2),
    /**
     * 播放器观看视频提示
     */
    @SerializedName(value = "3")
    PlayerWatchVideoPrompt_Channel(3),
    /**
     * Codes 4 through 28 carry no description of their own, so their names are the only hint. Each
     * one is still reachable both through its annotation string and through its case in
     * findByValue.
     */
    @SerializedName(value = "4")
    PlayOverLatest_Novel(4),
    @SerializedName(value = "5")
    PlayOverLast_Novel(5),
    /**
     * Codes 6 through 14 all end in _NovelFM; the suffix is part of the Java name only and never
     * appears in the JSON string, which is just the number.
     */
    @SerializedName(value = "6")
    ListenGoldCoinPrompt_NovelFM(6),
    @SerializedName(value = "7")
    ListenDrawCardPrompt_NovelFM(7),
    @SerializedName(value = "8")
    StartSendCash_NovelFM(8),
    @SerializedName(value = "9")
    StartSendCashOneMinute_NovelFM(9),
    @SerializedName(value = "10")
    ListenGoldCoinPromptWelfare_NovelFM(10),
    @SerializedName(value = "11")
    RecommendNextBook_NovelFM(11),
    /**
     * Codes 12 and 13, and later 21 to 28, share the GoldCoinPrompt prefix but are separate
     * constants; findByValue never folds one into another, so each code keeps its own template.
     */
    @SerializedName(value = "12")
    GoldCoinPrompt_Ios_NovelFM(12),
    @SerializedName(value = "13")
    GoldCoinPrompt_Tomato_NovelFM(13),
    @SerializedName(value = "14")
    StartSendCash_v2_NovelFM(14),
    @SerializedName(value = "15")
    Advertisement_Novel(15),
    @SerializedName(value = "16")
    AdvertisementGoldcoin_Novel(16),
    @SerializedName(value = "17")
    AdvertisementTomato_Novel(17),
    /**
     * The _V2 constants 18 to 20 sit beside 15 to 17 rather than replacing them, so codes 15
     * through 20 all decode to distinct constants.
     */
    @SerializedName(value = "18")
    Advertisement_Novel_V2(18),
    @SerializedName(value = "19")
    AdvertisementGoldcoin_Novel_V2(19),
    @SerializedName(value = "20")
    AdvertisementTomato_Novel_V2(20),
    /**
     * Codes 21 to 24 and 25 to 28 form two parallel runs, Android then IOS, each with Earn, Wait,
     * SimpleWithPre and Simple in the same order. The IOS code is therefore the Android one plus
     * 4, for example Wait at 22 and 26.
     */
    @SerializedName(value = "21")
    GoldCoinPrompt_Android_Earn(21),
    @SerializedName(value = "22")
    GoldCoinPrompt_Android_Wait(22),
    @SerializedName(value = "23")
    GoldCoinPrompt_Android_SimpleWithPre(23),
    @SerializedName(value = "24")
    GoldCoinPrompt_Android_Simple(24),
    @SerializedName(value = "25")
    GoldCoinPrompt_IOS_Earn(25),
    @SerializedName(value = "26")
    GoldCoinPrompt_IOS_Wait(26),
    @SerializedName(value = "27")
    GoldCoinPrompt_IOS_SimpleWithPre(27),
    /**
     * Code 28 ends the undocumented run; constants with descriptions resume at 29.
     */
    @SerializedName(value = "28")
    GoldCoinPrompt_IOS_Simple(28),
    /**
     * 播放器推荐新品中弹窗动态模板
     */
    @SerializedName(value = "29")
    PlayOverLatest_Novel_Recommend_Dynamic(29),
    /**
     * 播放器推荐新品中弹窗静态模板
     */
    @SerializedName(value = "30")
    PlayOverLatest_Novel_Recommend_Static(30),
    /**
     * 小说推荐充值
     */
    @SerializedName(value = "31")
    NovelSale_OpenAppAndRecharge(31),
    /**
    * 提醒领取金币
    */
    @SerializedName(value = "32")
    NovelSDK_RemindReceiveCoins(32),
    /**
    * 频道观看广告视频提示
    */
    @SerializedName(value = "33")
    WatchADVideoPrompt_Channel(33),
    /**
    * 播放时长用尽
    */
    @SerializedName(value = "34")
    NovelSDK_PlayOutOfTime(34),
    /**
    * 打开APP领取金币
    */
    @SerializedName(value = "35")
    NovelSDK_OpenAppReceiveCoins(35),
    /**
    * 自动播放下一章提示
    */
    @SerializedName(value = "36")
    NovelFM_AutoPlayNextChapterTips(36),
    /**
    * 新用户作品推荐
    */
    @SerializedName(value = "37")
    NovelSDK_RecommendBook4NewUser(37),
    /**
    * 作品推荐
    */
    @SerializedName(value = "38")
    NovelSDK_RecommendBook(38),
    /**
    * 书籍购买vip可阅读提示
    */
    @SerializedName(value = "39")
    Novel_PurchaseVipReadBook_(39),
    /**
    * 免广提示
    */
    @SerializedName(value = "40")
    NovelSDK_GetFreeAdTimePrompt(40),
    /**
    * 小说SDK-金币赚取提示文案
    */
    @SerializedName(value = "41")
    NovelSDK_EarnCoinPrompt(41),
    /**
    * 通用金币赚取提示文案
    */
    @SerializedName(value = "42")
    NovelFM_EarnCoinPrompt(42),
    /**
      * 通用金币(番茄)赚取提示文案
    */
    @SerializedName(value = "43")
    NovelFM_EarnTomatoPrompt(43),
    /**
      * 金币奖励文案
    */
    @SerializedName(value = "44")
    NovelFM_RewardGoldCoinPrompt(44),
    /**
    * 番茄币奖励文案
    */
    @SerializedName(value = "45")
    NovelFM_RewardTomatoPrompt(45),
    /**
    * 播放器内免广提示
    */
    @SerializedName(value = "46")
    NovelSDK_GetFreeAdTimeInPlayerPrompt(46),
    /**
    * 低价购买VIP
    */
    @SerializedName(value = "47")
    NovelFM_LowPricePurchaseVIPPrompt(47),
    /**
    * 听书时长不足提示
    */
    @SerializedName(value = "48")
    NovelSDK_ListenTimeNotEnoughPrompt(48),
    /**
    * VIP即将过期
    */
    @SerializedName(value = "49")
    NovelFM_VIPWillExpirePrompt(49),
    /**
    * VIP即将过期-VIP奖励
    */
    @SerializedName(value = "50")
    NovelFM_VIPWillExpireWithRewardVIP(50),
    /**
    * VIP过期-免广时间不足
    */
    @SerializedName(value = "51")
    NovelFM_VIPHasExpiredAndLessFreeAd(51),
    /**
    * VIP过期-免广时间不足-VIP奖励
    */
    @SerializedName(value = "52")
    NovelFM_VIPHasExpiredAndLessFreeAdWihtRewardVIP(52),
    /**
    * VIP过期-无免广时间
    */
    @SerializedName(value = "53")
    NovelFM_VIPHasExpiredAndNoFreeAd(53),
    /**
    * VIP过期-无免广时间-VIP奖励
    */
    @SerializedName(value = "54")
    NovelFM_VIPHasExpiredAndNoFreeAdWihtRewardVIP(54),

    /**
     * 物品不足1个，播放下一个音频
     */
    @SerializedName(value = "101")
    I18n_ItemLack1AudioGoNext(101),
    /**
     * 物品不足n个，播放下一个音频
     */
    @SerializedName(value = "102")
    I18n_ItemLackNAudioGoNext(102),
    /**
     * 物品不足n个，停止播放
     */
    @SerializedName(value = "103")
    I18n_ItemLackNAudioStop(103);

    private final int value;

    /**
     * Enum constructors are implicitly private. This one runs once per constant when the class
     * initialises, so every code is fixed for the life of the program.
     */
    private SentenceTemplate(int value) {
        this.value = value;
    }

    /**
     * Returns the code to send or compare, for example 34 for NovelSDK_PlayOutOfTime.
     */
    public int getValue() {
        return this.value;

    }

    /**
     * Turns a raw code back into a template, with one case per constant, so its cases must mirror
     * the constant list exactly. Any code not listed returns null rather than throwing, for
     * example 0, 55, 100 or 104, so callers must check for null before use.
     */
    public static SentenceTemplate findByValue(int value) {
        switch (value) {
            case 1:
                return SentenceTemplate.GoldCoinPrompt;

            case 2:
                return SentenceTemplate.WatchVideoPrompt_Channel;

            case 3:
                return SentenceTemplate.PlayerWatchVideoPrompt_Channel;

            // Each case returns directly, so no case falls through into the next; dropping a
            // return would hand back the following constant instead.
            case 4:
                return SentenceTemplate.PlayOverLatest_Novel;
            case 5:
                return SentenceTemplate.PlayOverLast_Novel;
            case 6:
                return SentenceTemplate.ListenGoldCoinPrompt_NovelFM;
            case 7:
                return SentenceTemplate.ListenDrawCardPrompt_NovelFM;
            case 8:
                return SentenceTemplate.StartSendCash_NovelFM;
            case 9:
                return SentenceTemplate.StartSendCashOneMinute_NovelFM;
            case 10:
                return SentenceTemplate.ListenGoldCoinPromptWelfare_NovelFM;
            case 11:
                return SentenceTemplate.RecommendNextBook_NovelFM;
            case 12:
                return SentenceTemplate.GoldCoinPrompt_Ios_NovelFM;
            case 13:
                return SentenceTemplate.GoldCoinPrompt_Tomato_NovelFM;
            case 14:
                return SentenceTemplate.StartSendCash_v2_NovelFM;
            case 15:
                return SentenceTemplate.Advertisement_Novel;
            case 16:
                return SentenceTemplate.AdvertisementGoldcoin_Novel;
            case 17:
                return SentenceTemplate.AdvertisementTomato_Novel;
            case 18:
                return SentenceTemplate.Advertisement_Novel_V2;
            case 19:
                return SentenceTemplate.AdvertisementGoldcoin_Novel_V2;
            case 20:
                return SentenceTemplate.AdvertisementTomato_Novel_V2;
            case 21:
                return SentenceTemplate.GoldCoinPrompt_Android_Earn;
            case 22:
                return SentenceTemplate.GoldCoinPrompt_Android_Wait;
            case 23:
                return SentenceTemplate.GoldCoinPrompt_Android_SimpleWithPre;
            case 24:
                return SentenceTemplate.GoldCoinPrompt_Android_Simple;
            case 25:
                return SentenceTemplate.GoldCoinPrompt_IOS_Earn;
            case 26:
                return SentenceTemplate.GoldCoinPrompt_IOS_Wait;
            case 27:
                return SentenceTemplate.GoldCoinPrompt_IOS_SimpleWithPre;
            case 28:
                return SentenceTemplate.GoldCoinPrompt_IOS_Simple;
            // Codes 29 and 30 start with PlayOverLatest_Novel like code 4, yet each decodes to its
            // own constant.
            case 29:
                return SentenceTemplate.PlayOverLatest_Novel_Recommend_Dynamic;
            case 30:
                return SentenceTemplate.PlayOverLatest_Novel_Recommend_Static;
            case 31:
                return SentenceTemplate.NovelSale_OpenAppAndRecharge;
            case 32:
                return SentenceTemplate.NovelSDK_RemindReceiveCoins;
            case 33:
                return SentenceTemplate.WatchADVideoPrompt_Channel;
            case 34:
                return SentenceTemplate.NovelSDK_PlayOutOfTime;
            case 35:
                return SentenceTemplate.NovelSDK_OpenAppReceiveCoins;
            case 36:
                return SentenceTemplate.NovelFM_AutoPlayNextChapterTips;
            case 37:
                return SentenceTemplate.NovelSDK_RecommendBook4NewUser;
            case 38:
                return SentenceTemplate.NovelSDK_RecommendBook;
            // findByValue(39) returns Novel_PurchaseVipReadBook_. Renaming such a constant leaves
            // its Gson form "39" unchanged but changes what name() and valueOf give.
            case 39:
                return SentenceTemplate.Novel_PurchaseVipReadBook_;
            case 40:
                return SentenceTemplate.NovelSDK_GetFreeAdTimePrompt;
            case 41:
                return SentenceTemplate.NovelSDK_EarnCoinPrompt;
            case 42:
                return SentenceTemplate.NovelFM_EarnCoinPrompt;
            case 43:
                return SentenceTemplate.NovelFM_EarnTomatoPrompt;
            case 44:
                return SentenceTemplate.NovelFM_RewardGoldCoinPrompt;
            case 45:
                return SentenceTemplate.NovelFM_RewardTomatoPrompt;
            case 46:
                return SentenceTemplate.NovelSDK_GetFreeAdTimeInPlayerPrompt;
            case 47:
                return SentenceTemplate.NovelFM_LowPricePurchaseVIPPrompt;
            case 48:
                return SentenceTemplate.NovelSDK_ListenTimeNotEnoughPrompt;
            case 49:
                return SentenceTemplate.NovelFM_VIPWillExpirePrompt;
            case 50:
                return SentenceTemplate.NovelFM_VIPWillExpireWithRewardVIP;
            case 51:
                return SentenceTemplate.NovelFM_VIPHasExpiredAndLessFreeAd;
            case 52:
                return SentenceTemplate.NovelFM_VIPHasExpiredAndLessFreeAdWihtRewardVIP;
            case 53:
                return SentenceTemplate.NovelFM_VIPHasExpiredAndNoFreeAd;
            case 54:
                return SentenceTemplate.NovelFM_VIPHasExpiredAndNoFreeAdWihtRewardVIP;
            // After 54 the switch jumps straight to 101: findByValue(101) returns
            // I18n_ItemLack1AudioGoNext, while 55 to 100 fall to the default.
            case 101:
                return SentenceTemplate.I18n_ItemLack1AudioGoNext;
            case 102:
                return SentenceTemplate.I18n_ItemLackNAudioGoNext;
            case 103:
                return SentenceTemplate.I18n_ItemLackNAudioStop;
            // Reached by every unmapped int, including negatives; returning null means an unknown
            // code does not throw here, so the check falls to the caller.
            default:
                return null;
        }

    }
}
