/*
 * Parses a one-element JSON array into UserInfo objects with jsonToList, checking that the user_id
 * and user_name keys fill the id and the name.
 */
package com.quavivik.hsutils;

import static org.junit.Assert.assertEquals;

import com.quavivik.account.api.model.UserInfo;

import org.junit.Test;

import java.util.List;

public class HSJSONUtilsTest {

    @Test
    public void aJsonArrayComesBackAsObjectsOfTheGivenClass() {
        List<UserInfo> users = HSJSONUtils.jsonToList("[{\"user_id\": 4242, \"user_name\": \"lily\"}]", UserInfo.class);
        assertEquals("lily", users.get(0).getUserName());
        assertEquals(4242, users.get(0).getUserId());
    }
}
