package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Lyric suggestions for data.keyword; data is a JSON array of up to data.number strings.
 */
public interface KnowledgeGraphApi {
    /**
     * Leading "/" makes the path start at the host root, dropping any path in the base URL.
     */
    @POST("/app/knowledgeGraph/associationSentences")
    Observable<ObjectResult> getAssociationSentences(@Body Map<String, Object> params);

    @POST("/app/knowledgeGraph/associationWords")
    Observable<ObjectResult> getAssociationWords(@Body Map<String, Object> params);

    @POST("/app/knowledgeGraph/rhymeWords")
    Observable<ObjectResult> getRhymeWords(@Body Map<String, Object> params);
}
