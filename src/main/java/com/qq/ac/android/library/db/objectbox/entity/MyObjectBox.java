package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    /**
     * Builds the model byte array: three model-level calls, then one define call per entity on the
     * shared modelBuilder, then a(), whose result is returned. Every define call runs after the
     * model-level calls and before a().
     */
    public static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair 25 / 6543720958740465305L is the same pair TagSearchHistoryPO passes to its own
        // d. Its 25 is the highest entity number in the file. An entity numbered 26 would no
        // longer match this pair unless the pair is changed with it.
        modelBuilder.d(25, 6543720958740465305L);
        modelBuilder.e(0, 0L);
        modelBuilder.f(0, 0L);
        // These 25 calls are in the same order as the f calls in createBoxStore. Entity numbers do
        // not follow this order: HistoryPO is 7, SplashInfoPO is 5 and MonitorInfoPO is 15.
        defineHistoryPO(modelBuilder);
        defineSplashInfoPO(modelBuilder);
        defineMonitorInfoPO(modelBuilder);
        defineComicBookMarkPO(modelBuilder);
        defineNovelReadPO(modelBuilder);
        defineCartoonCollectPO(modelBuilder);
        defineNovelCollectionPO(modelBuilder);
        definePGVCachePO(modelBuilder);
        defineComicReadTimePO(modelBuilder);
        defineH5CachePO(modelBuilder);
        defineTagHistoryPO(modelBuilder);
        defineComicScoreInfoPO(modelBuilder);
        defineCounterPO(modelBuilder);
        defineBehaviorPO(modelBuilder);
        defineCartoonHistoryPO(modelBuilder);
        defineTopicBoxPO(modelBuilder);
        defineRecentUsedTagPO(modelBuilder);
        defineComicPO(modelBuilder);
        defineDownloadPO(modelBuilder);
        defineNovelPO(modelBuilder);
        defineTagSearchHistoryPO(modelBuilder);
        defineNovelBookMarkPO(modelBuilder);
        defineNovelHistoryPO(modelBuilder);
        defineVoteBoxPO(modelBuilder);
        defineFavoritePO(modelBuilder);
        // a() runs once, after every entity has been closed by its own entityBuilder.c().
        return modelBuilder.a();
    }

    /**
     * Declares HistoryPO, properties numbered 1 to 11 with no gaps. Every define method here
     * follows one shape: open with modelBuilder.c(name), set the entity's own d and e pairs, then
     * for each property call f(name, code), then d(number, long), then c(flag) unless the code is
     * 9; finally close with entityBuilder.c().
     */
    public static void defineHistoryPO(ModelBuilder modelBuilder) {
        // The name string matches the HistoryPO_ class registered in createBoxStore. Each entity
        // in this file pairs its string with the class of the same name plus an underscore.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("HistoryPO");
        // Entity numbers run 1 to 25 across the file, each used exactly once, in no relation to
        // the order of the define calls.
        entityBuilder.d(7, 8050389445601358328L);
        // This pair repeats the pair of the highest-numbered property, chapterUrl (11 /
        // 2251570802839856560L). In every entity the first argument of e is at least the highest
        // property number used. Adding a property above 11, or renumbering chapterUrl, leaves this
        // line behind unless it is changed with it.
        entityBuilder.e(11, 2251570802839856560L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 3165212459365358509L);
        // Every id in this file takes c(1), except in TagHistoryPO, RecentUsedTagPO and
        // TagSearchHistoryPO, whose ids take c(3).
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("comicId", 6);
        propertyBuilder.d(2, 4120677886266409731L);
        // comicId takes c(4) while the other numeric fields in this entity take c(2), so flags are
        // chosen per property, not by code.
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("readChapterId", 6);
        propertyBuilder.d(3, 7600635942813765713L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("readSeqNo", 5);
        propertyBuilder.d(4, 6598148471449196438L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("readImageIndex", 5);
        propertyBuilder.d(5, 833259639792771385L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("readTime", 6);
        propertyBuilder.d(6, 5355421767995798316L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("opFlag", 5);
        propertyBuilder.d(7, 4559325175498809375L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("lastReportSeqNo", 5);
        propertyBuilder.d(8, 8212584799347481089L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("pictureCount", 5);
        propertyBuilder.d(9, 379663664247610525L);
        propertyBuilder.c(2);

        // In this file, properties with code 9 never get a c call, and properties with every other
        // code always do.
        propertyBuilder = entityBuilder.f("chapterTitle", 9);
        propertyBuilder.d(10, 5239732148867953668L);

        propertyBuilder = entityBuilder.f("chapterUrl", 9);
        propertyBuilder.d(11, 2251570802839856560L);

        // Closes HistoryPO. The next define call opens a new entity on the same modelBuilder.
        entityBuilder.c();
    }

    /**
     * SplashInfoPO uses property numbers 1 to 3, 5 and 7 to 14, and declares them out of numeric
     * order. Numbers 4 and 6 appear nowhere in this entity.
     */
    public static void defineSplashInfoPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("SplashInfoPO");
        entityBuilder.d(5, 1312303551053132546L);
        // 14 repeats the pair of downloadComplete, the highest property number here, even though
        // downloadComplete is declared last and not in numeric order.
        entityBuilder.e(14, 6724577704164880230L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 1548788876923106976L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("item_id", 6);
        // item_id is the only property in the file given a second name through e, here "itemId".
        // Its numbered pair is set after that name.
        propertyBuilder.e("itemId");
        propertyBuilder.d(5, 698720288913251293L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("pic", 9);
        propertyBuilder.d(10, 9050901245299201973L);

        propertyBuilder = entityBuilder.f("title", 9);
        propertyBuilder.d(11, 6649384200425154423L);

        propertyBuilder = entityBuilder.f("action", 9);
        propertyBuilder.d(12, 3949398110883212272L);

        propertyBuilder = entityBuilder.f("start_time", 6);
        propertyBuilder.d(2, 2697611742707796716L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("end_time", 6);
        propertyBuilder.d(3, 2609576802197044930L);
        propertyBuilder.c(4);

        // showLogo, important and downloadComplete use code 1. Every non-string field in this
        // entity takes c(4), including id's sibling fields of codes 5 and 6.
        propertyBuilder = entityBuilder.f("showLogo", 1);
        propertyBuilder.d(13, 3259658626446090378L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("important", 1);
        propertyBuilder.d(7, 8394679626669012350L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("displayCount", 5);
        propertyBuilder.d(8, 7262833134571009404L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("alreadyDisplayCount", 5);
        propertyBuilder.d(9, 3178160063134242211L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("downloadComplete", 1);
        propertyBuilder.d(14, 6724577704164880230L);
        propertyBuilder.c(4);

        entityBuilder.c();
    }

    /**
     * MonitorInfoPO has five properties numbered 1 to 5. Its e pair repeats createTime's.
     */
    public static void defineMonitorInfoPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("MonitorInfoPO");
        entityBuilder.d(15, 1322224256740851103L);
        entityBuilder.e(5, 4129986789251860581L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 6912086828476247513L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("type", 5);
        propertyBuilder.d(2, 7714402459841730110L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("errorCode", 5);
        propertyBuilder.d(3, 4266418156442869152L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("imgUrl", 9);
        propertyBuilder.d(4, 9106221404790940027L);

        propertyBuilder = entityBuilder.f("createTime", 6);
        propertyBuilder.d(5, 4129986789251860581L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * ComicBookMarkPO stores comicId, chapterId and imageId under code 9, with only id and addTime
     * carrying a c flag.
     */
    public static void defineComicBookMarkPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("ComicBookMarkPO");
        entityBuilder.d(3, 8810936563599189230L);
        entityBuilder.e(6, 4195082470686996960L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 3694503164384207255L);
        propertyBuilder.c(1);

        // comicId is code 9 here and in ComicReadTimePO and ComicScoreInfoPO, but code 6 in
        // HistoryPO, ComicPO, DownloadPO and FavoritePO. Codes belong to each entity's own
        // property, so a shared name implies no shared code.
        propertyBuilder = entityBuilder.f("comicId", 9);
        propertyBuilder.d(2, 1459547260875649197L);

        propertyBuilder = entityBuilder.f("chapterId", 9);
        propertyBuilder.d(3, 2535414759431552142L);

        propertyBuilder = entityBuilder.f("chapterName", 9);
        propertyBuilder.d(4, 127040807306208961L);

        propertyBuilder = entityBuilder.f("imageId", 9);
        propertyBuilder.d(5, 3175922619195556509L);

        propertyBuilder = entityBuilder.f("addTime", 6);
        propertyBuilder.d(6, 4195082470686996960L);
        propertyBuilder.c(4);

        entityBuilder.c();
    }

    /**
     * NovelReadPO has three properties numbered 1 to 3, and the e pair repeats readText's.
     */
    public static void defineNovelReadPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("NovelReadPO");
        entityBuilder.d(20, 8776812178944727832L);
        entityBuilder.e(3, 664320870199530145L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 2688980401742119297L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("novelId", 9);
        propertyBuilder.d(2, 2127002790792579528L);

        propertyBuilder = entityBuilder.f("readText", 9);
        propertyBuilder.d(3, 664320870199530145L);

        entityBuilder.c();
    }

    /**
     * CartoonCollectPO has 16 properties numbered 1 to 16. cartoonId is the only field besides id
     * that does not take c(2).
     */
    public static void defineCartoonCollectPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("CartoonCollectPO");
        entityBuilder.d(16, 2383478251212263768L);
        entityBuilder.e(16, 7887550071749863650L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 8540839920171356257L);
        propertyBuilder.c(1);

        // cartoonId is code 6 here but code 9 in CartoonHistoryPO.
        propertyBuilder = entityBuilder.f("cartoonId", 6);
        propertyBuilder.d(2, 3087001613368310513L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("type", 9);
        propertyBuilder.d(3, 6275338546584639540L);

        propertyBuilder = entityBuilder.f("title", 9);
        propertyBuilder.d(4, 5396494402669938934L);

        propertyBuilder = entityBuilder.f("coverUrl", 9);
        propertyBuilder.d(5, 7182720962008529396L);

        propertyBuilder = entityBuilder.f("lastedSeqNo", 5);
        propertyBuilder.d(6, 7308707405489498913L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("updateInfo", 9);
        propertyBuilder.d(7, 7622425836853392160L);

        propertyBuilder = entityBuilder.f("playInfo", 9);
        propertyBuilder.d(8, 4759134957060344143L);

        propertyBuilder = entityBuilder.f("playVid", 9);
        propertyBuilder.d(9, 6406056333334502746L);

        propertyBuilder = entityBuilder.f("playTime", 6);
        propertyBuilder.d(10, 5394723080360199478L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("hasNew", 5);
        propertyBuilder.d(11, 5852824271211717217L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("favoriteState", 5);
        propertyBuilder.d(12, 2135017210477196766L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("validState", 5);
        propertyBuilder.d(13, 422450127112130276L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("lastPlayTime", 6);
        propertyBuilder.d(14, 4341137540341843133L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("collectTime", 6);
        propertyBuilder.d(15, 2004256284908155101L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("opFlag", 5);
        propertyBuilder.d(16, 7887550071749863650L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * NovelCollectionPO has 15 properties numbered 1 to 15, and the e pair repeats lastReadTime's.
     */
    public static void defineNovelCollectionPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("NovelCollectionPO");
        entityBuilder.d(14, 3509827299740654222L);
        entityBuilder.e(15, 971528090802727516L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 8741703365117382604L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("novelId", 9);
        propertyBuilder.d(2, 3106180431487544245L);

        propertyBuilder = entityBuilder.f("title", 9);
        propertyBuilder.d(3, 8325963015879137796L);

        propertyBuilder = entityBuilder.f("coverUrl", 9);
        propertyBuilder.d(4, 5590210978980570321L);

        propertyBuilder = entityBuilder.f("lastSeqNo", 5);
        propertyBuilder.d(5, 4868509232528688805L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("chapterId", 9);
        propertyBuilder.d(6, 1111264290746313914L);

        propertyBuilder = entityBuilder.f("chapterSeqNo", 5);
        propertyBuilder.d(7, 8681241655850612570L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("chapterTitle", 9);
        propertyBuilder.d(8, 4641513885936736368L);

        propertyBuilder = entityBuilder.f("collectionTime", 6);
        propertyBuilder.d(9, 1082606951809865527L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("finishState", 5);
        propertyBuilder.d(10, 4688760521310270149L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("validState", 5);
        propertyBuilder.d(11, 8910044464116921051L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("opFlag", 5);
        propertyBuilder.d(12, 9124756898281371123L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("hasNew", 5);
        propertyBuilder.d(13, 3170368889345894765L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("favoriteState", 5);
        propertyBuilder.d(14, 3307481904496890832L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("lastReadTime", 6);
        propertyBuilder.d(15, 971528090802727516L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * PGVCachePO holds only id and eId, so its e pair is eId's pair (2 / 54589442737659439L).
     */
    public static void definePGVCachePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("PGVCachePO");
        entityBuilder.d(4, 6357750070553082504L);
        entityBuilder.e(2, 54589442737659439L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 1365499121878913531L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("eId", 9);
        propertyBuilder.d(2, 54589442737659439L);

        entityBuilder.c();
    }

    /**
     * ComicReadTimePO gives all three code-6 fields c(4), and the e pair repeats endTime's.
     */
    public static void defineComicReadTimePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("ComicReadTimePO");
        entityBuilder.d(2, 4677297787745348055L);
        entityBuilder.e(6, 4837818901904987272L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 3141639484778810768L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("comicId", 9);
        propertyBuilder.d(2, 3769179140874709611L);

        propertyBuilder = entityBuilder.f("chapterId", 9);
        propertyBuilder.d(3, 1245006518342687977L);

        propertyBuilder = entityBuilder.f("duration", 6);
        propertyBuilder.d(4, 4365323438777644078L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("startTime", 6);
        propertyBuilder.d(5, 2037583914500427255L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("endTime", 6);
        propertyBuilder.d(6, 4837818901904987272L);
        propertyBuilder.c(4);

        entityBuilder.c();
    }

    /**
     * H5CachePO numbers its properties 1 to 5, and type is the only one of them with a c call
     * besides id.
     */
    public static void defineH5CachePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("H5CachePO");
        entityBuilder.d(21, 7664873009633401084L);
        entityBuilder.e(5, 5663353089230172759L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 3828862436476465161L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("h5key", 9);
        propertyBuilder.d(2, 1306293168751911843L);

        propertyBuilder = entityBuilder.f("domain", 9);
        propertyBuilder.d(3, 7699006537280262141L);

        propertyBuilder = entityBuilder.f("value", 9);
        propertyBuilder.d(4, 751806113796932580L);

        propertyBuilder = entityBuilder.f("type", 5);
        propertyBuilder.d(5, 5663353089230172759L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * TagHistoryPO uses numbers 1, 2, 3 and 5. Number 4 appears nowhere in this entity, and e(5,
     * ...) repeats action's pair.
     */
    public static void defineTagHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("TagHistoryPO");
        entityBuilder.d(24, 5469763689487507388L);
        entityBuilder.e(5, 3794563900819052494L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 6684199863833753793L);
        // This id takes c(3) rather than the c(1) most ids carry. RecentUsedTagPO and
        // TagSearchHistoryPO do the same.
        propertyBuilder.c(3);

        propertyBuilder = entityBuilder.f("tagId", 9);
        propertyBuilder.d(2, 6048599403223211157L);

        propertyBuilder = entityBuilder.f("addTime", 6);
        propertyBuilder.d(3, 9197640535339572884L);
        propertyBuilder.c(2);

        // action is code 1 here, while SplashInfoPO's action is code 9.
        propertyBuilder = entityBuilder.f("action", 1);
        propertyBuilder.d(5, 3794563900819052494L);
        propertyBuilder.c(4);

        entityBuilder.c();
    }

    /**
     * ComicScoreInfoPO gives every code-5 field c(4).
     */
    public static void defineComicScoreInfoPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("ComicScoreInfoPO");
        entityBuilder.d(6, 2569109588112146954L);
        entityBuilder.e(5, 6217740212091662406L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 3146471591109428109L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("comicId", 9);
        propertyBuilder.d(2, 6257010275073319631L);

        propertyBuilder = entityBuilder.f("showCount", 5);
        propertyBuilder.d(3, 6144724632095446933L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("type", 5);
        propertyBuilder.d(4, 6791468824474562272L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("displayState", 5);
        propertyBuilder.d(5, 6217740212091662406L);
        propertyBuilder.c(4);

        entityBuilder.c();
    }

    /**
     * CounterPO numbers its properties 1 to 9. All numeric fields take c(2), and uin, code 9, is
     * the highest number and the one e repeats.
     */
    public static void defineCounterPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("CounterPO");
        entityBuilder.d(12, 1022879919511714514L);
        entityBuilder.e(9, 1417851223929054418L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 1062917268401320242L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("primaryId", 6);
        propertyBuilder.d(2, 3014555445831597734L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("secondId", 6);
        propertyBuilder.d(3, 6506336951808443394L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("goodCount", 5);
        propertyBuilder.d(4, 8732213693859694651L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("googState", 5);
        propertyBuilder.d(5, 9124663403062856460L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("type", 5);
        propertyBuilder.d(6, 4375300452400043606L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("commentCount", 5);
        propertyBuilder.d(7, 6653594067665978847L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("timeStamp", 6);
        propertyBuilder.d(8, 2018789236488122739L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("uin", 9);
        propertyBuilder.d(9, 1417851223929054418L);

        entityBuilder.c();
    }

    /**
     * BehaviorPO numbers its properties 1 to 6, and the e pair repeats updateTime's.
     */
    public static void defineBehaviorPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("BehaviorPO");
        entityBuilder.d(11, 3551366083333339605L);
        entityBuilder.e(6, 4027534289797035037L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 1431594543346636578L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("uId", 9);
        propertyBuilder.d(2, 5668414125032664003L);

        propertyBuilder = entityBuilder.f("unionId", 9);
        propertyBuilder.d(3, 6904849446494807437L);

        propertyBuilder = entityBuilder.f("type", 5);
        propertyBuilder.d(4, 9065166513558923355L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("extend", 9);
        propertyBuilder.d(5, 1622678919799278242L);

        propertyBuilder = entityBuilder.f("updateTime", 6);
        propertyBuilder.d(6, 4027534289797035037L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * CartoonHistoryPO has 19 properties numbered 1 to 19, and the e pair repeats opFlag's.
     */
    public static void defineCartoonHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("CartoonHistoryPO");
        entityBuilder.d(19, 2145908071516678604L);
        entityBuilder.e(19, 2628621225046995898L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 6177712287121046586L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("cartoonId", 9);
        propertyBuilder.d(2, 1011498168058769590L);

        propertyBuilder = entityBuilder.f("type", 9);
        propertyBuilder.d(3, 7481699485231651107L);

        propertyBuilder = entityBuilder.f("title", 9);
        propertyBuilder.d(4, 1472642527446049190L);

        propertyBuilder = entityBuilder.f("pic", 9);
        propertyBuilder.d(5, 7066922032806466312L);

        propertyBuilder = entityBuilder.f("updateInfo", 9);
        propertyBuilder.d(6, 5512383539503374969L);

        propertyBuilder = entityBuilder.f("playInfo", 9);
        propertyBuilder.d(7, 14143872947245475L);

        propertyBuilder = entityBuilder.f("playVid", 9);
        propertyBuilder.d(8, 2979808410351980552L);

        // playTime is code 7 here, the only use of 7 in the file. CartoonCollectPO's playTime is
        // code 6.
        propertyBuilder = entityBuilder.f("playTime", 7);
        propertyBuilder.d(9, 6110121686767677081L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("length", 6);
        propertyBuilder.d(10, 2356678955910220430L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("lastPlayTime", 6);
        propertyBuilder.d(11, 6574558037308139428L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("seqNo", 9);
        propertyBuilder.d(12, 4826228056033826415L);

        propertyBuilder = entityBuilder.f("seasonNo", 9);
        propertyBuilder.d(13, 9216551145026224803L);

        propertyBuilder = entityBuilder.f("seasonTitle", 9);
        propertyBuilder.d(14, 450775946395539124L);

        propertyBuilder = entityBuilder.f("historyId", 9);
        propertyBuilder.d(15, 1370500147785400095L);

        propertyBuilder = entityBuilder.f("finishState", 5);
        propertyBuilder.d(16, 5939531250693236864L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("validState", 5);
        propertyBuilder.d(17, 7277281886389580407L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("playState", 5);
        propertyBuilder.d(18, 6788235242388384178L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("opFlag", 5);
        propertyBuilder.d(19, 2628621225046995898L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * TopicBoxPO uses numbers 1, 4 to 10, 12, 13, 15 and 16. Numbers 2, 3, 11 and 14 appear
     * nowhere in this entity.
     */
    public static void defineTopicBoxPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("TopicBoxPO");
        entityBuilder.d(22, 4644951249781362680L);
        // 16 belongs to targetId, which is declared second but carries the highest number.
        entityBuilder.e(16, 4826526772886550011L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 7122345178698373963L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("targetId", 9);
        propertyBuilder.d(16, 4826526772886550011L);

        propertyBuilder = entityBuilder.f("topicContent", 9);
        propertyBuilder.d(4, 178981503953711300L);

        propertyBuilder = entityBuilder.f("topicImgPaths", 9);
        propertyBuilder.d(5, 6056692577502522873L);

        propertyBuilder = entityBuilder.f("topicImgIds", 9);
        propertyBuilder.d(6, 498800382173353782L);

        propertyBuilder = entityBuilder.f("topicVideoPath", 9);
        propertyBuilder.d(7, 3900696079499506529L);

        propertyBuilder = entityBuilder.f("topicVideoId", 9);
        propertyBuilder.d(8, 5106096872248976753L);

        propertyBuilder = entityBuilder.f("serverVideoId", 9);
        propertyBuilder.d(9, 7233947150787432701L);

        propertyBuilder = entityBuilder.f("tagList", 9);
        propertyBuilder.d(10, 615746962346434520L);

        propertyBuilder = entityBuilder.f("extraType", 5);
        propertyBuilder.d(12, 7629347551492563054L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("statue", 5);
        propertyBuilder.d(13, 2568515105640008085L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("contentType", 5);
        propertyBuilder.d(15, 4237365119175237108L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * RecentUsedTagPO numbers its properties 1, 2 and 4.
     */
    public static void defineRecentUsedTagPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("RecentUsedTagPO");
        entityBuilder.d(23, 1211557123015462603L);
        // The first argument here is 5 while the highest property number is 4, so this pair is not
        // one of this method's property pairs. This is the one entity where e is above, not equal
        // to, its highest property.
        entityBuilder.e(5, 2761988931834439723L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 1258991497260599261L);
        propertyBuilder.c(3);

        // tag_id and add_time keep underscores, as in TagSearchHistoryPO.
        propertyBuilder = entityBuilder.f("tag_id", 9);
        propertyBuilder.d(2, 2876634536196128092L);

        propertyBuilder = entityBuilder.f("add_time", 6);
        propertyBuilder.d(4, 9057640234377740950L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * ComicPO is the largest entity, with 23 properties numbered 1 to 23. The e pair repeats
     * tagId's.
     */
    public static void defineComicPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("ComicPO");
        entityBuilder.d(9, 6569085959964242432L);
        entityBuilder.e(23, 6598736071302825446L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 422423115324261480L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("comicId", 6);
        propertyBuilder.d(2, 6980188267941928151L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("title", 9);
        propertyBuilder.d(3, 6985043843950996981L);

        propertyBuilder = entityBuilder.f("author", 9);
        propertyBuilder.d(4, 8697684012591398490L);

        propertyBuilder = entityBuilder.f("grade", 5);
        propertyBuilder.d(5, 1548849811020271224L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("popularity", 6);
        propertyBuilder.d(6, 8351862460700310963L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("lastSeqo", 5);
        propertyBuilder.d(7, 3161911499422046839L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("finishState", 5);
        propertyBuilder.d(8, 1563665857477774174L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("vipState", 5);
        propertyBuilder.d(9, 6934468093756136840L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("nationState", 5);
        propertyBuilder.d(10, 7291674517919863842L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("updateDate", 9);
        propertyBuilder.d(11, 7580864186105182730L);

        propertyBuilder = entityBuilder.f("bookCover", 9);
        propertyBuilder.d(12, 3146979918112902692L);

        propertyBuilder = entityBuilder.f("introduction", 9);
        propertyBuilder.d(13, 5868275285128361148L);

        propertyBuilder = entityBuilder.f("strip", 5);
        propertyBuilder.d(14, 8108449880169489511L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("japan", 9);
        propertyBuilder.d(15, 4086059537644987914L);

        propertyBuilder = entityBuilder.f("validState", 5);
        propertyBuilder.d(16, 5650885284519017192L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("extraCoverUrl", 9);
        propertyBuilder.d(17, 8104614815124527758L);

        propertyBuilder = entityBuilder.f("showDanmu", 5);
        propertyBuilder.d(18, 4098679703898573901L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("targetType", 5);
        propertyBuilder.d(19, 7847033562768067332L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("comicDetailUrl", 9);
        propertyBuilder.d(20, 2561778201114044291L);

        propertyBuilder = entityBuilder.f("vClubState", 5);
        propertyBuilder.d(21, 1141591443272400754L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("payType", 5);
        propertyBuilder.d(22, 7144332153070537673L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("tagId", 9);
        propertyBuilder.d(23, 6598736071302825446L);

        entityBuilder.c();
    }

    /**
     * DownloadPO numbers its properties 1 to 12. vClubState is its only field with c(2), and all
     * other non-string fields take c(4).
     */
    public static void defineDownloadPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("DownloadPO");
        entityBuilder.d(10, 2940134513718746001L);
        entityBuilder.e(12, 4244810635962595418L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 1532731035490216659L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("comicId", 6);
        propertyBuilder.d(2, 6932838235233363580L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("chapterId", 6);
        propertyBuilder.d(3, 2670157513594412196L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("seqNo", 5);
        propertyBuilder.d(4, 5420408140920549550L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("status", 5);
        propertyBuilder.d(5, 7184459502038425812L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("progress", 5);
        propertyBuilder.d(6, 6663200157708208870L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("total", 5);
        propertyBuilder.d(7, 4377829231965359048L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("size", 5);
        propertyBuilder.d(8, 3664923565783133863L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("localPath", 9);
        propertyBuilder.d(9, 2766310138524498221L);

        propertyBuilder = entityBuilder.f("downloadTime", 6);
        propertyBuilder.d(10, 8066919493338377778L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("validTime", 6);
        propertyBuilder.d(11, 6420654859181166709L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("vClubState", 5);
        propertyBuilder.d(12, 4244810635962595418L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * NovelPO numbers its properties 1 to 14, and the e pair repeats updateDesc's.
     */
    public static void defineNovelPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("NovelPO");
        entityBuilder.d(13, 442898942563088320L);
        entityBuilder.e(14, 851786441606678139L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 3515668407058382577L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("novelId", 9);
        propertyBuilder.d(2, 4956823270573723700L);

        propertyBuilder = entityBuilder.f("title", 9);
        propertyBuilder.d(3, 6692457900895250807L);

        propertyBuilder = entityBuilder.f("coverUrl", 9);
        propertyBuilder.d(4, 1237768659328886514L);

        propertyBuilder = entityBuilder.f("authorCode", 9);
        propertyBuilder.d(5, 2569351827896097262L);

        propertyBuilder = entityBuilder.f("author", 9);
        propertyBuilder.d(6, 5961898214662168985L);

        propertyBuilder = entityBuilder.f("tags", 9);
        propertyBuilder.d(7, 3150884919101657219L);

        propertyBuilder = entityBuilder.f("description", 9);
        propertyBuilder.d(8, 1993854562414644138L);

        propertyBuilder = entityBuilder.f("finishState", 5);
        propertyBuilder.d(9, 8883756510417903693L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("lastSeqNo", 5);
        propertyBuilder.d(10, 9088214658049418161L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("validState", 5);
        propertyBuilder.d(11, 623328057423829900L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("chargeState", 5);
        propertyBuilder.d(12, 8482424910764809676L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("totalWords", 5);
        propertyBuilder.d(13, 2743673117353458893L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("updateDesc", 9);
        propertyBuilder.d(14, 851786441606678139L);

        entityBuilder.c();
    }

    /**
     * TagSearchHistoryPO carries entity number 25, the highest, and its d pair is the one repeated
     * at the top of buildModelBytes.
     */
    public static void defineTagSearchHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("TagSearchHistoryPO");
        entityBuilder.d(25, 6543720958740465305L);
        entityBuilder.e(3, 6779307503190635935L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 3427579110876143600L);
        propertyBuilder.c(3);

        propertyBuilder = entityBuilder.f("tag_id", 9);
        propertyBuilder.d(2, 5407335586409874198L);

        propertyBuilder = entityBuilder.f("add_time", 6);
        propertyBuilder.d(3, 6779307503190635935L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * NovelBookMarkPO carries entity number 1. Its numeric fields take c(4), and the e pair
     * repeats wordsOffset's.
     */
    public static void defineNovelBookMarkPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("NovelBookMarkPO");
        entityBuilder.d(1, 7357744463072561805L);
        entityBuilder.e(8, 3669954695647649297L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 6727987710156879552L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("novelId", 9);
        propertyBuilder.d(2, 3307015654600314556L);

        propertyBuilder = entityBuilder.f("captureTitle", 9);
        propertyBuilder.d(3, 9058460565458800936L);

        propertyBuilder = entityBuilder.f("bookMarkText", 9);
        propertyBuilder.d(4, 6877830345823651327L);

        propertyBuilder = entityBuilder.f("chapterSeqno", 5);
        propertyBuilder.d(5, 4520845877750143516L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("chapterId", 9);
        propertyBuilder.d(6, 5028396576430715118L);

        propertyBuilder = entityBuilder.f("addTime", 6);
        propertyBuilder.d(7, 7031809906149255200L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("wordsOffset", 9);
        propertyBuilder.d(8, 3669954695647649297L);

        entityBuilder.c();
    }

    /**
     * NovelHistoryPO numbers its properties 1 to 14, and the e pair repeats opFlag's.
     */
    public static void defineNovelHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("NovelHistoryPO");
        entityBuilder.d(18, 1099604371257363270L);
        entityBuilder.e(14, 4730528380877614272L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 7585342068952941351L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("novelId", 9);
        propertyBuilder.d(2, 1733733607856512614L);

        propertyBuilder = entityBuilder.f("title", 9);
        propertyBuilder.d(3, 1290061509864823793L);

        propertyBuilder = entityBuilder.f("coverUrl", 9);
        propertyBuilder.d(4, 6520809869222339881L);

        propertyBuilder = entityBuilder.f("lastSeqNo", 5);
        propertyBuilder.d(5, 7177408279458560116L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("chapterId", 9);
        propertyBuilder.d(6, 2153379604151136119L);

        propertyBuilder = entityBuilder.f("chapterSeqNo", 5);
        propertyBuilder.d(7, 4465276919808247240L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("chapterTitle", 9);
        propertyBuilder.d(8, 6691498002231069614L);

        propertyBuilder = entityBuilder.f("readTime", 6);
        propertyBuilder.d(9, 255782789738638527L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("finishState", 5);
        propertyBuilder.d(10, 5787836692012578890L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("validState", 5);
        propertyBuilder.d(11, 8114979521474526261L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("position", 5);
        propertyBuilder.d(12, 5359913413845223364L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("chapterWords", 5);
        propertyBuilder.d(13, 4248099188572724873L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("opFlag", 5);
        propertyBuilder.d(14, 4730528380877614272L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * VoteBoxPO uses numbers 1 and 3 to 6. Number 2 appears nowhere in this entity.
     */
    public static void defineVoteBoxPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("VoteBoxPO");
        entityBuilder.d(17, 2265630759643658939L);
        entityBuilder.e(6, 4052372535716999993L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 6882615508607637858L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("voteContent", 9);
        propertyBuilder.d(3, 1514035343325233642L);

        propertyBuilder = entityBuilder.f("voteItems", 9);
        propertyBuilder.d(4, 8784144831005198723L);

        propertyBuilder = entityBuilder.f("voteType", 5);
        propertyBuilder.d(5, 3594784556876834626L);
        propertyBuilder.c(2);

        propertyBuilder = entityBuilder.f("voteTimeLimit", 5);
        propertyBuilder.d(6, 4052372535716999993L);
        propertyBuilder.c(2);

        entityBuilder.c();
    }

    /**
     * FavoritePO gives every non-id property c(4), and the e pair repeats opFlag's.
     */
    public static void defineFavoritePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("FavoritePO");
        entityBuilder.d(8, 1906408994334300862L);
        entityBuilder.e(8, 6820774990943236321L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.f("id", 6);
        propertyBuilder.d(1, 7461199478384632450L);
        propertyBuilder.c(1);

        propertyBuilder = entityBuilder.f("comicId", 6);
        propertyBuilder.d(2, 1278724359377155572L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("hasNewChapter", 5);
        propertyBuilder.d(3, 2488692206319160854L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("targetType", 5);
        propertyBuilder.d(4, 4280397299541832690L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("favoriteState", 5);
        propertyBuilder.d(5, 45503466428748348L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("lastReadTime", 6);
        propertyBuilder.d(6, 4410107148666593362L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("createTime", 6);
        propertyBuilder.d(7, 3021866073454455984L);
        propertyBuilder.c(4);

        propertyBuilder = entityBuilder.f("opFlag", 5);
        propertyBuilder.d(8, 6820774990943236321L);
        propertyBuilder.c(4);

        entityBuilder.c();
    }

    /**
     * Returns the BoxStoreBuilder built from the model bytes after each entity's X_.__INSTANCE is passed to f.
     * Nothing further is called on it here.
     */
    public static BoxStoreBuilder createBoxStore() {
        // buildModelBytes runs anew on every call, so each call repeats the whole model build.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        // The set and order here match the define calls in buildModelBytes: the same 25 entities
        // in the same order. Keep both lists in step when an entity is added or removed.
        builder.f(HistoryPO_.__INSTANCE);
        builder.f(SplashInfoPO_.__INSTANCE);
        builder.f(MonitorInfoPO_.__INSTANCE);
        builder.f(ComicBookMarkPO_.__INSTANCE);
        builder.f(NovelReadPO_.__INSTANCE);
        builder.f(CartoonCollectPO_.__INSTANCE);
        builder.f(NovelCollectionPO_.__INSTANCE);
        builder.f(PGVCachePO_.__INSTANCE);
        builder.f(ComicReadTimePO_.__INSTANCE);
        builder.f(H5CachePO_.__INSTANCE);
        builder.f(TagHistoryPO_.__INSTANCE);
        builder.f(ComicScoreInfoPO_.__INSTANCE);
        builder.f(CounterPO_.__INSTANCE);
        builder.f(BehaviorPO_.__INSTANCE);
        builder.f(CartoonHistoryPO_.__INSTANCE);
        builder.f(TopicBoxPO_.__INSTANCE);
        builder.f(RecentUsedTagPO_.__INSTANCE);
        builder.f(ComicPO_.__INSTANCE);
        builder.f(DownloadPO_.__INSTANCE);
        builder.f(NovelPO_.__INSTANCE);
        builder.f(TagSearchHistoryPO_.__INSTANCE);
        builder.f(NovelBookMarkPO_.__INSTANCE);
        builder.f(NovelHistoryPO_.__INSTANCE);
        builder.f(VoteBoxPO_.__INSTANCE);
        builder.f(FavoritePO_.__INSTANCE);
        return builder;
    }
}
