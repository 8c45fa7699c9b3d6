/*
 * Declares a fixed set of 25 persisted entity types to the ObjectBox library and returns a
 * BoxStoreBuilder that knows all of them. buildModelBytes creates one ModelBuilder, records the
 * highest entity, index and relation numbers, then calls one define method per entity in a fixed
 * order; each define method opens its entity, adds its properties and closes it before the next
 * one starts. The finished model bytes go into a new BoxStoreBuilder, and each entity's __INSTANCE
 * from its underscore-suffixed class is then registered in that same order. builder and
 * createBoxStore run the same steps. Neither keeps state or opens a store; the caller gets an
 * unbuilt builder.
 */
package com.qq.ac.android.library.db.objectbox.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Holds only static methods and no fields, so calls share no state. Every builder or model byte
 * array it returns is made fresh on that call. The model description and the registration lists in
 * builder and createBoxStore must name the same entities; an entity added in one place and not the
 * others leaves the store builder with a model that doesn't match what was registered.
 */
public class MyObjectBox {
    /**
     * The store builder for this model, with every entity registered in the model's order.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes are rebuilt on each call to builder rather than cached. The entity list
        // that follows must match the define calls inside buildModelBytes one for one, in name and
        // in order.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        // Registration runs in the same order as the define calls in buildModelBytes, HistoryPO
        // first and FavoritePO last, with 25 entries. A new entity needs a line here, a matching
        // line in createBoxStore and a define method called from buildModelBytes.
        builder.entity(HistoryPO_.__INSTANCE);
        builder.entity(SplashInfoPO_.__INSTANCE);
        builder.entity(MonitorInfoPO_.__INSTANCE);
        builder.entity(ComicBookMarkPO_.__INSTANCE);
        builder.entity(NovelReadPO_.__INSTANCE);
        builder.entity(CartoonCollectPO_.__INSTANCE);
        builder.entity(NovelCollectionPO_.__INSTANCE);
        builder.entity(PGVCachePO_.__INSTANCE);
        builder.entity(ComicReadTimePO_.__INSTANCE);
        builder.entity(H5CachePO_.__INSTANCE);
        builder.entity(TagHistoryPO_.__INSTANCE);
        builder.entity(ComicScoreInfoPO_.__INSTANCE);
        builder.entity(CounterPO_.__INSTANCE);
        builder.entity(BehaviorPO_.__INSTANCE);
        builder.entity(CartoonHistoryPO_.__INSTANCE);
        builder.entity(TopicBoxPO_.__INSTANCE);
        builder.entity(RecentUsedTagPO_.__INSTANCE);
        builder.entity(ComicPO_.__INSTANCE);
        builder.entity(DownloadPO_.__INSTANCE);
        builder.entity(NovelPO_.__INSTANCE);
        builder.entity(TagSearchHistoryPO_.__INSTANCE);
        builder.entity(NovelBookMarkPO_.__INSTANCE);
        builder.entity(NovelHistoryPO_.__INSTANCE);
        builder.entity(VoteBoxPO_.__INSTANCE);
        builder.entity(FavoritePO_.__INSTANCE);
        // Nothing here opens the store: the caller can set further options on the returned builder
        // and must build it.
        return builder;
    }

    /**
     * Produces the model as a byte array with one ModelBuilder. The model-wide last numbers are
     * set first, then every entity is described, and the builder is finished only after all 25
     * define methods have returned, so every entity is complete before the bytes are produced.
     */
    public static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair (25, 6543720958740465305L) is exactly the pair TagSearchHistoryPO gives itself.
        // Across the define methods, the entity numbers run from 1 to 25 with each used once, so
        // 25 is the highest in use. A new entity would take 26, and this pair would have to move
        // with it.
        modelBuilder.lastEntityId(25, 6543720958740465305L);
        // No define method gives a property an index or declares a relation, so both of these
        // last-number pairs stay at zero.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);
        // Each define method opens its entity with modelBuilder.entity and closes it with
        // entityDone before returning, so these calls can't overlap. Keep this order in step with
        // the registration lists in builder and createBoxStore.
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
        // a() runs once, after every entity has been closed by its own entityBuilder.entityDone().
        return modelBuilder.build();
    }

    /**
     * Declares HistoryPO, properties numbered 1 to 11 with no gaps. Every define method here
     * follows one shape: open with modelBuilder.entity(name), set the entity's own d and e pairs, then
     * for each property call f(name, code), then d(number, long), then c(flag) unless the code is
     * 9; finally close with entityBuilder.entityDone().
     */
    public static void defineHistoryPO(ModelBuilder modelBuilder) {
        // The EntityBuilder returned here collects every property call below until entityDone. A
        // property added after that call would no longer belong to HistoryPO.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("HistoryPO");
        // Entity number 7 with its long partner. Entity numbers are unique across the whole model,
        // so a new entity can't reuse 7.
        entityBuilder.id(7, 8050389445601358328L);
        // This pair repeats chapterUrl's pair (11, 2251570802839856560L) exactly. In every entity
        // of this file, this pair names the highest property number. That number can sit anywhere
        // in declaration order, and in RecentUsedTagPO no declared property carries it at all.
        entityBuilder.lastPropertyId(11, 2251570802839856560L);
        // Every entity in this model starts with a property named "id" of type code 6. Its flag
        // value is 1 here and in most entities, but 3 in TagHistoryPO, RecentUsedTagPO and
        // TagSearchHistoryPO.
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 3165212459365358509L);
        propertyBuilder.flags(1);

        // comicId is the only non-id property of HistoryPO given flag value 4. The other numeric
        // properties here use 2, so the choice is made per property, not per type code.
        propertyBuilder = entityBuilder.property("comicId", 6);
        propertyBuilder.id(2, 4120677886266409731L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("readChapterId", 6);
        propertyBuilder.id(3, 7600635942813765713L);
        propertyBuilder.flags(2);

        // Type code 5 first appears here. In HistoryPO it covers readSeqNo, readImageIndex,
        // opFlag, lastReportSeqNo and pictureCount, while ids and times use 6.
        propertyBuilder = entityBuilder.property("readSeqNo", 5);
        propertyBuilder.id(4, 6598148471449196438L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("readImageIndex", 5);
        propertyBuilder.id(5, 833259639792771385L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("readTime", 6);
        propertyBuilder.id(6, 5355421767995798316L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("opFlag", 5);
        propertyBuilder.id(7, 4559325175498809375L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("lastReportSeqNo", 5);
        propertyBuilder.id(8, 8212584799347481089L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("pictureCount", 5);
        propertyBuilder.id(9, 379663664247610525L);
        propertyBuilder.flags(2);

        // The last two properties take number 10 and 11, so HistoryPO's numbers run 1 to 11 in
        // declaration order with none missing.
        propertyBuilder = entityBuilder.property("chapterTitle", 9);
        propertyBuilder.id(10, 5239732148867953668L);

        propertyBuilder = entityBuilder.property("chapterUrl", 9);
        propertyBuilder.id(11, 2251570802839856560L);

        // Closing the entity here is what lets the next define method open a fresh one. It must
        // follow the last property call.
        entityBuilder.entityDone();
    }

    /**
     * SplashInfoPO declares 12 properties whose numbers don't follow declaration order: 1, 5, 10,
     * 11, 12, 2, 3, 13, 7, 8, 9, 14. Numbers 4 and 6 are not used by any property here. Since each
     * property is identified by its number pair rather than its position, reordering these calls
     * doesn't change the model, but changing a pair does.
     */
    public static void defineSplashInfoPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SplashInfoPO");
        entityBuilder.id(5, 1312303551053132546L);
        // 14 is downloadComplete's number, and downloadComplete is declared last. Pic, title and
        // action hold 10 to 12 and showLogo holds 13, so the highest number, not the last
        // declaration, decides this pair.
        entityBuilder.lastPropertyId(14, 6724577704164880230L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 1548788876923106976L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("item_id", 6);
        // item_id is the only property in the file given a second name through secondaryName, here "itemId".
        // Its numbered pair is set after that name.
        propertyBuilder.secondaryName("itemId");
        propertyBuilder.id(5, 698720288913251293L);
        propertyBuilder.flags(4);

        // pic takes number 10 right after item_id's 5. Numbers 2 and 3 go to start_time and
        // end_time further down, so declaration order can't be used to guess the next free number.
        propertyBuilder = entityBuilder.property("pic", 9);
        propertyBuilder.id(10, 9050901245299201973L);

        propertyBuilder = entityBuilder.property("title", 9);
        propertyBuilder.id(11, 6649384200425154423L);

        propertyBuilder = entityBuilder.property("action", 9);
        propertyBuilder.id(12, 3949398110883212272L);

        // start_time and end_time keep the low numbers 2 and 3 and use type code 6 with flag value
        // 4, the same as item_id.
        propertyBuilder = entityBuilder.property("start_time", 6);
        propertyBuilder.id(2, 2697611742707796716L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("end_time", 6);
        propertyBuilder.id(3, 2609576802197044930L);
        propertyBuilder.flags(4);

        // Type code 1 appears only four times in the model: showLogo, important and
        // downloadComplete here, and action in TagHistoryPO. Each of them has flag value 4.
        propertyBuilder = entityBuilder.property("showLogo", 1);
        propertyBuilder.id(13, 3259658626446090378L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("important", 1);
        propertyBuilder.id(7, 8394679626669012350L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("displayCount", 5);
        propertyBuilder.id(8, 7262833134571009404L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("alreadyDisplayCount", 5);
        propertyBuilder.id(9, 3178160063134242211L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("downloadComplete", 1);
        propertyBuilder.id(14, 6724577704164880230L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * MonitorInfoPO numbers its five properties 1 to 5 in order. imgUrl, type code 9, is the only
     * one without a flags call; the two code-5 and one code-6 fields use flag value 2.
     */
    public static void defineMonitorInfoPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MonitorInfoPO");
        entityBuilder.id(15, 1322224256740851103L);
        entityBuilder.lastPropertyId(5, 4129986789251860581L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 6912086828476247513L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("type", 5);
        propertyBuilder.id(2, 7714402459841730110L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("errorCode", 5);
        propertyBuilder.id(3, 4266418156442869152L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("imgUrl", 9);
        propertyBuilder.id(4, 9106221404790940027L);

        propertyBuilder = entityBuilder.property("createTime", 6);
        propertyBuilder.id(5, 4129986789251860581L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * ComicBookMarkPO stores comicId with type code 9, while HistoryPO, ComicPO, DownloadPO and
     * FavoritePO use code 6 for a property of that name. Types are set per entity, so the same
     * name can carry different codes in different entities.
     */
    public static void defineComicBookMarkPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ComicBookMarkPO");
        entityBuilder.id(3, 8810936563599189230L);
        entityBuilder.lastPropertyId(6, 4195082470686996960L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 3694503164384207255L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("comicId", 9);
        propertyBuilder.id(2, 1459547260875649197L);

        propertyBuilder = entityBuilder.property("chapterId", 9);
        propertyBuilder.id(3, 2535414759431552142L);

        propertyBuilder = entityBuilder.property("chapterName", 9);
        propertyBuilder.id(4, 127040807306208961L);

        propertyBuilder = entityBuilder.property("imageId", 9);
        propertyBuilder.id(5, 3175922619195556509L);

        // addTime, the only non-string property besides id, gets flag value 4. Its pair (6,
        // 4195082470686996960L) is also the entity's last-property pair.
        propertyBuilder = entityBuilder.property("addTime", 6);
        propertyBuilder.id(6, 4195082470686996960L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * NovelReadPO has three properties numbered 1 to 3: id plus two code-9 properties, neither
     * with a flags call.
     */
    public static void defineNovelReadPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NovelReadPO");
        entityBuilder.id(20, 8776812178944727832L);
        entityBuilder.lastPropertyId(3, 664320870199530145L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 2688980401742119297L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("novelId", 9);
        propertyBuilder.id(2, 2127002790792579528L);

        propertyBuilder = entityBuilder.property("readText", 9);
        propertyBuilder.id(3, 664320870199530145L);

        entityBuilder.entityDone();
    }

    /**
     * CartoonCollectPO numbers its 16 properties 1 to 16 in declaration order. cartoonId uses type
     * code 6 with flag value 4, while CartoonHistoryPO declares a cartoonId with code 9 and no
     * flags.
     */
    public static void defineCartoonCollectPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CartoonCollectPO");
        entityBuilder.id(16, 2383478251212263768L);
        entityBuilder.lastPropertyId(16, 7887550071749863650L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 8540839920171356257L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("cartoonId", 6);
        propertyBuilder.id(2, 3087001613368310513L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("type", 9);
        propertyBuilder.id(3, 6275338546584639540L);

        propertyBuilder = entityBuilder.property("title", 9);
        propertyBuilder.id(4, 5396494402669938934L);

        propertyBuilder = entityBuilder.property("coverUrl", 9);
        propertyBuilder.id(5, 7182720962008529396L);

        // From here on, every numeric property of this entity uses flag value 2. cartoonId above
        // is the only one with 4.
        propertyBuilder = entityBuilder.property("lastedSeqNo", 5);
        propertyBuilder.id(6, 7308707405489498913L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("updateInfo", 9);
        propertyBuilder.id(7, 7622425836853392160L);

        propertyBuilder = entityBuilder.property("playInfo", 9);
        propertyBuilder.id(8, 4759134957060344143L);

        propertyBuilder = entityBuilder.property("playVid", 9);
        propertyBuilder.id(9, 6406056333334502746L);

        propertyBuilder = entityBuilder.property("playTime", 6);
        propertyBuilder.id(10, 5394723080360199478L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("hasNew", 5);
        propertyBuilder.id(11, 5852824271211717217L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("favoriteState", 5);
        propertyBuilder.id(12, 2135017210477196766L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("validState", 5);
        propertyBuilder.id(13, 422450127112130276L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("lastPlayTime", 6);
        propertyBuilder.id(14, 4341137540341843133L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("collectTime", 6);
        propertyBuilder.id(15, 2004256284908155101L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("opFlag", 5);
        propertyBuilder.id(16, 7887550071749863650L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * NovelCollectionPO's 15 properties are numbered 1 to 15 in order. All its code-5 and code-6
     * properties use flag value 2, and its code-9 properties have no flags call.
     */
    public static void defineNovelCollectionPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NovelCollectionPO");
        entityBuilder.id(14, 3509827299740654222L);
        entityBuilder.lastPropertyId(15, 971528090802727516L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 8741703365117382604L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("novelId", 9);
        propertyBuilder.id(2, 3106180431487544245L);

        propertyBuilder = entityBuilder.property("title", 9);
        propertyBuilder.id(3, 8325963015879137796L);

        propertyBuilder = entityBuilder.property("coverUrl", 9);
        propertyBuilder.id(4, 5590210978980570321L);

        propertyBuilder = entityBuilder.property("lastSeqNo", 5);
        propertyBuilder.id(5, 4868509232528688805L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("chapterId", 9);
        propertyBuilder.id(6, 1111264290746313914L);

        propertyBuilder = entityBuilder.property("chapterSeqNo", 5);
        propertyBuilder.id(7, 8681241655850612570L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("chapterTitle", 9);
        propertyBuilder.id(8, 4641513885936736368L);

        propertyBuilder = entityBuilder.property("collectionTime", 6);
        propertyBuilder.id(9, 1082606951809865527L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("finishState", 5);
        propertyBuilder.id(10, 4688760521310270149L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("validState", 5);
        propertyBuilder.id(11, 8910044464116921051L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("opFlag", 5);
        propertyBuilder.id(12, 9124756898281371123L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("hasNew", 5);
        propertyBuilder.id(13, 3170368889345894765L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("favoriteState", 5);
        propertyBuilder.id(14, 3307481904496890832L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("lastReadTime", 6);
        propertyBuilder.id(15, 971528090802727516L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * PGVCachePO is the smallest entity in the model, with two properties. Its last-property pair
     * repeats eId's pair (2, 54589442737659439L).
     */
    public static void definePGVCachePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PGVCachePO");
        entityBuilder.id(4, 6357750070553082504L);
        entityBuilder.lastPropertyId(2, 54589442737659439L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 1365499121878913531L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("eId", 9);
        propertyBuilder.id(2, 54589442737659439L);

        entityBuilder.entityDone();
    }

    /**
     * ComicReadTimePO numbers six properties 1 to 6. Its three code-6 properties after the
     * strings, duration, startTime and endTime, all use flag value 4.
     */
    public static void defineComicReadTimePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ComicReadTimePO");
        entityBuilder.id(2, 4677297787745348055L);
        entityBuilder.lastPropertyId(6, 4837818901904987272L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 3141639484778810768L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("comicId", 9);
        propertyBuilder.id(2, 3769179140874709611L);

        propertyBuilder = entityBuilder.property("chapterId", 9);
        propertyBuilder.id(3, 1245006518342687977L);

        propertyBuilder = entityBuilder.property("duration", 6);
        propertyBuilder.id(4, 4365323438777644078L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("startTime", 6);
        propertyBuilder.id(5, 2037583914500427255L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("endTime", 6);
        propertyBuilder.id(6, 4837818901904987272L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * H5CachePO numbers its five properties 1 to 5. Three of them are code-9 strings, and type,
     * code 5 with flag value 2, is the last and sets the last-property pair.
     */
    public static void defineH5CachePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("H5CachePO");
        entityBuilder.id(21, 7664873009633401084L);
        entityBuilder.lastPropertyId(5, 5663353089230172759L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 3828862436476465161L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("h5key", 9);
        propertyBuilder.id(2, 1306293168751911843L);

        propertyBuilder = entityBuilder.property("domain", 9);
        propertyBuilder.id(3, 7699006537280262141L);

        propertyBuilder = entityBuilder.property("value", 9);
        propertyBuilder.id(4, 751806113796932580L);

        propertyBuilder = entityBuilder.property("type", 5);
        propertyBuilder.id(5, 5663353089230172759L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * TagHistoryPO declares properties 1, 2, 3 and 5; number 4 is held by no property here. The
     * last-property pair still equals action's pair (5, 3794563900819052494L), so the highest
     * number in use decides it.
     */
    public static void defineTagHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TagHistoryPO");
        entityBuilder.id(24, 5469763689487507388L);
        entityBuilder.lastPropertyId(5, 3794563900819052494L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 6684199863833753793L);
        // Flag value 3 on the id property appears only in TagHistoryPO, RecentUsedTagPO and
        // TagSearchHistoryPO. Every other entity uses 1.
        propertyBuilder.flags(3);

        propertyBuilder = entityBuilder.property("tagId", 9);
        propertyBuilder.id(2, 6048599403223211157L);

        propertyBuilder = entityBuilder.property("addTime", 6);
        propertyBuilder.id(3, 9197640535339572884L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("action", 1);
        propertyBuilder.id(5, 3794563900819052494L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * ComicScoreInfoPO numbers five properties 1 to 5. Its three code-5 properties use flag value
     * 4 rather than the 2 that several other entities use for code 5.
     */
    public static void defineComicScoreInfoPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ComicScoreInfoPO");
        entityBuilder.id(6, 2569109588112146954L);
        entityBuilder.lastPropertyId(5, 6217740212091662406L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 3146471591109428109L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("comicId", 9);
        propertyBuilder.id(2, 6257010275073319631L);

        propertyBuilder = entityBuilder.property("showCount", 5);
        propertyBuilder.id(3, 6144724632095446933L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("type", 5);
        propertyBuilder.id(4, 6791468824474562272L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("displayState", 5);
        propertyBuilder.id(5, 6217740212091662406L);
        propertyBuilder.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * CounterPO numbers nine properties 1 to 9. Only uin, the last, is code 9 and has no flags
     * call. The others, primaryId, secondId and timeStamp with code 6 and four code-5 counts and
     * states, use flag value 2.
     */
    public static void defineCounterPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CounterPO");
        entityBuilder.id(12, 1022879919511714514L);
        entityBuilder.lastPropertyId(9, 1417851223929054418L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 1062917268401320242L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("primaryId", 6);
        propertyBuilder.id(2, 3014555445831597734L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("secondId", 6);
        propertyBuilder.id(3, 6506336951808443394L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("goodCount", 5);
        propertyBuilder.id(4, 8732213693859694651L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("googState", 5);
        propertyBuilder.id(5, 9124663403062856460L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("type", 5);
        propertyBuilder.id(6, 4375300452400043606L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("commentCount", 5);
        propertyBuilder.id(7, 6653594067665978847L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("timeStamp", 6);
        propertyBuilder.id(8, 2018789236488122739L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("uin", 9);
        propertyBuilder.id(9, 1417851223929054418L);

        entityBuilder.entityDone();
    }

    /**
     * BehaviorPO numbers six properties 1 to 6. The two numeric fields, type and updateTime, use
     * flag value 2, and the three string fields carry none.
     */
    public static void defineBehaviorPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BehaviorPO");
        entityBuilder.id(11, 3551366083333339605L);
        entityBuilder.lastPropertyId(6, 4027534289797035037L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 1431594543346636578L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("uId", 9);
        propertyBuilder.id(2, 5668414125032664003L);

        propertyBuilder = entityBuilder.property("unionId", 9);
        propertyBuilder.id(3, 6904849446494807437L);

        propertyBuilder = entityBuilder.property("type", 5);
        propertyBuilder.id(4, 9065166513558923355L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("extend", 9);
        propertyBuilder.id(5, 1622678919799278242L);

        propertyBuilder = entityBuilder.property("updateTime", 6);
        propertyBuilder.id(6, 4027534289797035037L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * CartoonHistoryPO numbers its 19 properties 1 to 19 in declaration order, and its
     * last-property pair equals opFlag's pair. It is the only entity in the model with a
     * type-code-7 property.
     */
    public static void defineCartoonHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CartoonHistoryPO");
        entityBuilder.id(19, 2145908071516678604L);
        entityBuilder.lastPropertyId(19, 2628621225046995898L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 6177712287121046586L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("cartoonId", 9);
        propertyBuilder.id(2, 1011498168058769590L);

        propertyBuilder = entityBuilder.property("type", 9);
        propertyBuilder.id(3, 7481699485231651107L);

        propertyBuilder = entityBuilder.property("title", 9);
        propertyBuilder.id(4, 1472642527446049190L);

        propertyBuilder = entityBuilder.property("pic", 9);
        propertyBuilder.id(5, 7066922032806466312L);

        propertyBuilder = entityBuilder.property("updateInfo", 9);
        propertyBuilder.id(6, 5512383539503374969L);

        propertyBuilder = entityBuilder.property("playInfo", 9);
        propertyBuilder.id(7, 14143872947245475L);

        propertyBuilder = entityBuilder.property("playVid", 9);
        propertyBuilder.id(8, 2979808410351980552L);

        // playTime is the only property in the model declared with type code 7. CartoonCollectPO
        // declares its playTime with code 6, so the two entities don't share a type for this name.
        propertyBuilder = entityBuilder.property("playTime", 7);
        propertyBuilder.id(9, 6110121686767677081L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("length", 6);
        propertyBuilder.id(10, 2356678955910220430L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("lastPlayTime", 6);
        propertyBuilder.id(11, 6574558037308139428L);
        propertyBuilder.flags(2);

        // seqNo and seasonNo are code 9 here. DownloadPO declares its own seqNo with code 5 and
        // flag value 4.
        propertyBuilder = entityBuilder.property("seqNo", 9);
        propertyBuilder.id(12, 4826228056033826415L);

        propertyBuilder = entityBuilder.property("seasonNo", 9);
        propertyBuilder.id(13, 9216551145026224803L);

        propertyBuilder = entityBuilder.property("seasonTitle", 9);
        propertyBuilder.id(14, 450775946395539124L);

        propertyBuilder = entityBuilder.property("historyId", 9);
        propertyBuilder.id(15, 1370500147785400095L);

        propertyBuilder = entityBuilder.property("finishState", 5);
        propertyBuilder.id(16, 5939531250693236864L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("validState", 5);
        propertyBuilder.id(17, 7277281886389580407L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("playState", 5);
        propertyBuilder.id(18, 6788235242388384178L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("opFlag", 5);
        propertyBuilder.id(19, 2628621225046995898L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * TopicBoxPO declares 12 properties numbered 1, 16, 4 to 10, 12, 13 and 15. Numbers 2, 3, 11
     * and 14 are held by no property. The highest, 16, belongs to targetId even though it is
     * declared second.
     */
    public static void defineTopicBoxPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TopicBoxPO");
        entityBuilder.id(22, 4644951249781362680L);
        entityBuilder.lastPropertyId(16, 4826526772886550011L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 7122345178698373963L);
        propertyBuilder.flags(1);

        // targetId carries number 16, the entity's last-property pair, so any new TopicBoxPO
        // property has to number above 16 and not reuse the unused 2, 3, 11 or 14.
        propertyBuilder = entityBuilder.property("targetId", 9);
        propertyBuilder.id(16, 4826526772886550011L);

        propertyBuilder = entityBuilder.property("topicContent", 9);
        propertyBuilder.id(4, 178981503953711300L);

        propertyBuilder = entityBuilder.property("topicImgPaths", 9);
        propertyBuilder.id(5, 6056692577502522873L);

        propertyBuilder = entityBuilder.property("topicImgIds", 9);
        propertyBuilder.id(6, 498800382173353782L);

        propertyBuilder = entityBuilder.property("topicVideoPath", 9);
        propertyBuilder.id(7, 3900696079499506529L);

        propertyBuilder = entityBuilder.property("topicVideoId", 9);
        propertyBuilder.id(8, 5106096872248976753L);

        propertyBuilder = entityBuilder.property("serverVideoId", 9);
        propertyBuilder.id(9, 7233947150787432701L);

        propertyBuilder = entityBuilder.property("tagList", 9);
        propertyBuilder.id(10, 615746962346434520L);

        // extraType, statue and contentType are the only non-string properties besides id, all
        // code 5 with flag value 2, numbered 12, 13 and 15.
        propertyBuilder = entityBuilder.property("extraType", 5);
        propertyBuilder.id(12, 7629347551492563054L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("statue", 5);
        propertyBuilder.id(13, 2568515105640008085L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("contentType", 5);
        propertyBuilder.id(15, 4237365119175237108L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * RecentUsedTagPO declares three properties, numbered 1, 2 and 4. No property here holds 3.
     */
    public static void defineRecentUsedTagPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RecentUsedTagPO");
        entityBuilder.id(23, 1211557123015462603L);
        // This pair is (5, 2761988931834439723L), yet no property of this entity carries number 5.
        // It is the only entity in the file whose last-property pair matches none of its declared
        // properties, so new properties would start above 5.
        entityBuilder.lastPropertyId(5, 2761988931834439723L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 1258991497260599261L);
        propertyBuilder.flags(3);

        propertyBuilder = entityBuilder.property("tag_id", 9);
        propertyBuilder.id(2, 2876634536196128092L);

        propertyBuilder = entityBuilder.property("add_time", 6);
        propertyBuilder.id(4, 9057640234377740950L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * ComicPO is the largest entity, with 23 properties numbered 1 to 23 in order. comicId,
     * showDanmu and targetType use flag value 4; the other numeric fields use 2; the code-9 fields
     * have no flags call.
     */
    public static void defineComicPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ComicPO");
        entityBuilder.id(9, 6569085959964242432L);
        entityBuilder.lastPropertyId(23, 6598736071302825446L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 422423115324261480L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("comicId", 6);
        propertyBuilder.id(2, 6980188267941928151L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("title", 9);
        propertyBuilder.id(3, 6985043843950996981L);

        propertyBuilder = entityBuilder.property("author", 9);
        propertyBuilder.id(4, 8697684012591398490L);

        propertyBuilder = entityBuilder.property("grade", 5);
        propertyBuilder.id(5, 1548849811020271224L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("popularity", 6);
        propertyBuilder.id(6, 8351862460700310963L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("lastSeqo", 5);
        propertyBuilder.id(7, 3161911499422046839L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("finishState", 5);
        propertyBuilder.id(8, 1563665857477774174L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("vipState", 5);
        propertyBuilder.id(9, 6934468093756136840L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("nationState", 5);
        propertyBuilder.id(10, 7291674517919863842L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("updateDate", 9);
        propertyBuilder.id(11, 7580864186105182730L);

        propertyBuilder = entityBuilder.property("bookCover", 9);
        propertyBuilder.id(12, 3146979918112902692L);

        propertyBuilder = entityBuilder.property("introduction", 9);
        propertyBuilder.id(13, 5868275285128361148L);

        propertyBuilder = entityBuilder.property("strip", 5);
        propertyBuilder.id(14, 8108449880169489511L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("japan", 9);
        propertyBuilder.id(15, 4086059537644987914L);

        propertyBuilder = entityBuilder.property("validState", 5);
        propertyBuilder.id(16, 5650885284519017192L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("extraCoverUrl", 9);
        propertyBuilder.id(17, 8104614815124527758L);

        // showDanmu and targetType take flag value 4 while the neighbouring code-5 properties take
        // 2. Here too the flag value is chosen per property, not by type code.
        propertyBuilder = entityBuilder.property("showDanmu", 5);
        propertyBuilder.id(18, 4098679703898573901L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("targetType", 5);
        propertyBuilder.id(19, 7847033562768067332L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("comicDetailUrl", 9);
        propertyBuilder.id(20, 2561778201114044291L);

        propertyBuilder = entityBuilder.property("vClubState", 5);
        propertyBuilder.id(21, 1141591443272400754L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("payType", 5);
        propertyBuilder.id(22, 7144332153070537673L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("tagId", 9);
        propertyBuilder.id(23, 6598736071302825446L);

        entityBuilder.entityDone();
    }

    /**
     * DownloadPO numbers 12 properties 1 to 12. All numeric properties but vClubState use flag
     * value 4; vClubState, the last, uses 2, and localPath is the only string.
     */
    public static void defineDownloadPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadPO");
        entityBuilder.id(10, 2940134513718746001L);
        entityBuilder.lastPropertyId(12, 4244810635962595418L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 1532731035490216659L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("comicId", 6);
        propertyBuilder.id(2, 6932838235233363580L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("chapterId", 6);
        propertyBuilder.id(3, 2670157513594412196L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("seqNo", 5);
        propertyBuilder.id(4, 5420408140920549550L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("status", 5);
        propertyBuilder.id(5, 7184459502038425812L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("progress", 5);
        propertyBuilder.id(6, 6663200157708208870L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("total", 5);
        propertyBuilder.id(7, 4377829231965359048L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("size", 5);
        propertyBuilder.id(8, 3664923565783133863L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("localPath", 9);
        propertyBuilder.id(9, 2766310138524498221L);

        propertyBuilder = entityBuilder.property("downloadTime", 6);
        propertyBuilder.id(10, 8066919493338377778L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("validTime", 6);
        propertyBuilder.id(11, 6420654859181166709L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("vClubState", 5);
        propertyBuilder.id(12, 4244810635962595418L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * NovelPO numbers 14 properties 1 to 14 in order. Its five code-5 properties, finishState
     * through totalWords, use flag value 2; the eight code-9 properties carry no flags call.
     */
    public static void defineNovelPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NovelPO");
        entityBuilder.id(13, 442898942563088320L);
        entityBuilder.lastPropertyId(14, 851786441606678139L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 3515668407058382577L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("novelId", 9);
        propertyBuilder.id(2, 4956823270573723700L);

        propertyBuilder = entityBuilder.property("title", 9);
        propertyBuilder.id(3, 6692457900895250807L);

        propertyBuilder = entityBuilder.property("coverUrl", 9);
        propertyBuilder.id(4, 1237768659328886514L);

        propertyBuilder = entityBuilder.property("authorCode", 9);
        propertyBuilder.id(5, 2569351827896097262L);

        propertyBuilder = entityBuilder.property("author", 9);
        propertyBuilder.id(6, 5961898214662168985L);

        propertyBuilder = entityBuilder.property("tags", 9);
        propertyBuilder.id(7, 3150884919101657219L);

        propertyBuilder = entityBuilder.property("description", 9);
        propertyBuilder.id(8, 1993854562414644138L);

        propertyBuilder = entityBuilder.property("finishState", 5);
        propertyBuilder.id(9, 8883756510417903693L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("lastSeqNo", 5);
        propertyBuilder.id(10, 9088214658049418161L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("validState", 5);
        propertyBuilder.id(11, 623328057423829900L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("chargeState", 5);
        propertyBuilder.id(12, 8482424910764809676L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("totalWords", 5);
        propertyBuilder.id(13, 2743673117353458893L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("updateDesc", 9);
        propertyBuilder.id(14, 851786441606678139L);

        entityBuilder.entityDone();
    }

    /**
     * TagSearchHistoryPO holds entity number 25, the highest in the model, and its pair is the one
     * buildModelBytes passes to lastEntityId. Changing this pair means changing that call too.
     */
    public static void defineTagSearchHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TagSearchHistoryPO");
        entityBuilder.id(25, 6543720958740465305L);
        entityBuilder.lastPropertyId(3, 6779307503190635935L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 3427579110876143600L);
        // The id flag value is 3 here, as in TagHistoryPO and RecentUsedTagPO. Its tag_id and
        // add_time match RecentUsedTagPO's names and type codes, but these are numbered 2 and 3
        // instead of 2 and 4.
        propertyBuilder.flags(3);

        propertyBuilder = entityBuilder.property("tag_id", 9);
        propertyBuilder.id(2, 5407335586409874198L);

        propertyBuilder = entityBuilder.property("add_time", 6);
        propertyBuilder.id(3, 6779307503190635935L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * NovelBookMarkPO holds entity number 1, the lowest, though it is defined 22nd. Its eight
     * properties are numbered 1 to 8, and both chapterSeqno and addTime use flag value 4.
     */
    public static void defineNovelBookMarkPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NovelBookMarkPO");
        entityBuilder.id(1, 7357744463072561805L);
        entityBuilder.lastPropertyId(8, 3669954695647649297L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 6727987710156879552L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("novelId", 9);
        propertyBuilder.id(2, 3307015654600314556L);

        propertyBuilder = entityBuilder.property("captureTitle", 9);
        propertyBuilder.id(3, 9058460565458800936L);

        propertyBuilder = entityBuilder.property("bookMarkText", 9);
        propertyBuilder.id(4, 6877830345823651327L);

        propertyBuilder = entityBuilder.property("chapterSeqno", 5);
        propertyBuilder.id(5, 4520845877750143516L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("chapterId", 9);
        propertyBuilder.id(6, 5028396576430715118L);

        propertyBuilder = entityBuilder.property("addTime", 6);
        propertyBuilder.id(7, 7031809906149255200L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("wordsOffset", 9);
        propertyBuilder.id(8, 3669954695647649297L);

        entityBuilder.entityDone();
    }

    /**
     * NovelHistoryPO numbers 14 properties 1 to 14 in order, and its last-property pair equals
     * opFlag's. Every code-5 and code-6 property here uses flag value 2.
     */
    public static void defineNovelHistoryPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("NovelHistoryPO");
        entityBuilder.id(18, 1099604371257363270L);
        entityBuilder.lastPropertyId(14, 4730528380877614272L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 7585342068952941351L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("novelId", 9);
        propertyBuilder.id(2, 1733733607856512614L);

        propertyBuilder = entityBuilder.property("title", 9);
        propertyBuilder.id(3, 1290061509864823793L);

        propertyBuilder = entityBuilder.property("coverUrl", 9);
        propertyBuilder.id(4, 6520809869222339881L);

        propertyBuilder = entityBuilder.property("lastSeqNo", 5);
        propertyBuilder.id(5, 7177408279458560116L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("chapterId", 9);
        propertyBuilder.id(6, 2153379604151136119L);

        propertyBuilder = entityBuilder.property("chapterSeqNo", 5);
        propertyBuilder.id(7, 4465276919808247240L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("chapterTitle", 9);
        propertyBuilder.id(8, 6691498002231069614L);

        propertyBuilder = entityBuilder.property("readTime", 6);
        propertyBuilder.id(9, 255782789738638527L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("finishState", 5);
        propertyBuilder.id(10, 5787836692012578890L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("validState", 5);
        propertyBuilder.id(11, 8114979521474526261L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("position", 5);
        propertyBuilder.id(12, 5359913413845223364L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("chapterWords", 5);
        propertyBuilder.id(13, 4248099188572724873L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("opFlag", 5);
        propertyBuilder.id(14, 4730528380877614272L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * VoteBoxPO declares properties 1, 3, 4, 5 and 6; number 2 is held by no property. The
     * last-property pair equals voteTimeLimit's (6, 4052372535716999993L).
     */
    public static void defineVoteBoxPO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VoteBoxPO");
        entityBuilder.id(17, 2265630759643658939L);
        entityBuilder.lastPropertyId(6, 4052372535716999993L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 6882615508607637858L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("voteContent", 9);
        propertyBuilder.id(3, 1514035343325233642L);

        propertyBuilder = entityBuilder.property("voteItems", 9);
        propertyBuilder.id(4, 8784144831005198723L);

        propertyBuilder = entityBuilder.property("voteType", 5);
        propertyBuilder.id(5, 3594784556876834626L);
        propertyBuilder.flags(2);

        propertyBuilder = entityBuilder.property("voteTimeLimit", 5);
        propertyBuilder.id(6, 4052372535716999993L);
        propertyBuilder.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * FavoritePO numbers eight properties 1 to 8 in order. Every property after id uses flag value
     * 4, and none is a code-9 string.
     */
    public static void defineFavoritePO(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FavoritePO");
        entityBuilder.id(8, 1906408994334300862L);
        entityBuilder.lastPropertyId(8, 6820774990943236321L);
        ModelBuilder.PropertyBuilder propertyBuilder = entityBuilder.property("id", 6);
        propertyBuilder.id(1, 7461199478384632450L);
        propertyBuilder.flags(1);

        propertyBuilder = entityBuilder.property("comicId", 6);
        propertyBuilder.id(2, 1278724359377155572L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("hasNewChapter", 5);
        propertyBuilder.id(3, 2488692206319160854L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("targetType", 5);
        propertyBuilder.id(4, 4280397299541832690L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("favoriteState", 5);
        propertyBuilder.id(5, 45503466428748348L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("lastReadTime", 6);
        propertyBuilder.id(6, 4410107148666593362L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("createTime", 6);
        propertyBuilder.id(7, 3021866073454455984L);
        propertyBuilder.flags(4);

        propertyBuilder = entityBuilder.property("opFlag", 5);
        propertyBuilder.id(8, 6820774990943236321L);
        propertyBuilder.flags(4);

        // FavoritePO is the last entity defined, so after this call buildModelBytes goes straight
        // on to finish the model.
        entityBuilder.entityDone();
    }

    /**
     * Returns the BoxStoreBuilder built from the model bytes after each entity's X_.__INSTANCE is passed to f.
     * Nothing further is called on it here.
     */
    public static BoxStoreBuilder createBoxStore() {
        // Repeats builder step for step: it rebuilds the model bytes and registers the same 25
        // entities in the same order. Each call returns a separate, unbuilt BoxStoreBuilder, so
        // calling both yields two independent builders. A change to the entity list has to be made
        // here as well as in builder.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        builder.entity(HistoryPO_.__INSTANCE);
        builder.entity(SplashInfoPO_.__INSTANCE);
        builder.entity(MonitorInfoPO_.__INSTANCE);
        builder.entity(ComicBookMarkPO_.__INSTANCE);
        builder.entity(NovelReadPO_.__INSTANCE);
        builder.entity(CartoonCollectPO_.__INSTANCE);
        builder.entity(NovelCollectionPO_.__INSTANCE);
        builder.entity(PGVCachePO_.__INSTANCE);
        builder.entity(ComicReadTimePO_.__INSTANCE);
        builder.entity(H5CachePO_.__INSTANCE);
        builder.entity(TagHistoryPO_.__INSTANCE);
        builder.entity(ComicScoreInfoPO_.__INSTANCE);
        builder.entity(CounterPO_.__INSTANCE);
        builder.entity(BehaviorPO_.__INSTANCE);
        builder.entity(CartoonHistoryPO_.__INSTANCE);
        builder.entity(TopicBoxPO_.__INSTANCE);
        builder.entity(RecentUsedTagPO_.__INSTANCE);
        builder.entity(ComicPO_.__INSTANCE);
        builder.entity(DownloadPO_.__INSTANCE);
        builder.entity(NovelPO_.__INSTANCE);
        builder.entity(TagSearchHistoryPO_.__INSTANCE);
        builder.entity(NovelBookMarkPO_.__INSTANCE);
        builder.entity(NovelHistoryPO_.__INSTANCE);
        builder.entity(VoteBoxPO_.__INSTANCE);
        builder.entity(FavoritePO_.__INSTANCE);
        // The builder is returned without opening a store; configuring and building it is left to
        // the caller.
        return builder;
    }
}
