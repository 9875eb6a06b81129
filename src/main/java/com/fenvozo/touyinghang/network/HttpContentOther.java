/*
 * Produces the signed, serialized request text without sending it. The caller supplies the appId
 * directly instead of it being read from the application. The signing steps match HttpContent:
 * method and current timestamp are set, the six fields go into a key-sorted map, the SignUtil text
 * of that map is signed, and the entity with its sign is serialized and returned.
 */
package com.fenvozo.touyinghang.network;

import com.fenvozo.touyinghang.util.SignUtil;

import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

public class HttpContentOther {

    public String getHttpContent(String UserID, String method, RequestEntity requestEntity) throws Exception {
        final SortedMap<String, Object> signMap = new TreeMap<String, Object>();

        requestEntity.setMethod(method);
        requestEntity.setTimestamp(new Date());
        requestEntity.setAppId(UserID);

        signMap.put("appId", requestEntity.getAppId());
        signMap.put("body", requestEntity.getBody());
        signMap.put("method", requestEntity.getMethod());
        signMap.put("channelCode", requestEntity.getChannelCode());
        signMap.put("platformCode", requestEntity.getPlatformCode());
        signMap.put("timestamp", requestEntity.getTimestamp());

        String signOriginTxt = SignUtil.getBizContent(signMap);
        String sign = SignUtil.sign(signOriginTxt.getBytes());
        requestEntity.setSign(sign);

        return SignUtil.getBizContent(requestEntity);
    }

}
