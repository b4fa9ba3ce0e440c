/*
 * Subscribes a new user through the injected IUserService, then connects with the same email and
 * password, and once more with a wrong password. It checks each UserResult and the user the stub
 * server stored. Each service call goes through await, which hands the service a listener and
 * returns the UserResult passed to it.
 */
package com.norbetec.pictawine.platforms.webservices.classes.httpwebservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.domains.classes.data.UserConnectionData;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;

import org.junit.Test;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import stubserver.StubServer;

/**
 * The app's web services, obtained through its dependency injection once the Application started,
 * against the stub server: a JSON POST and a GET.
 */
public class PWHttpWebServiceTest extends AppTest {

    @Test
    public void subscribePostsJsonAndConnectionGetReadsTheUserBack() throws Exception {
        IUserService users = DependencyInjectorHelper.inject(IUserService.class);
        // The expertise is taken from the server's own list, so its id exists there; only that id
        // is set on the model that is sent.
        Map<String, Object> firstExpertise = StubServer.start().list("expertises").get(0);
        Expertise expertise = new Expertise();
        expertise.setId((Integer) firstExpertise.get("id"));
        // GregorianCalendar months start at zero: 2 is March, so this is 21 March 1985, which the
        // server stores as "1985-03-21".
        Date birthdate = new GregorianCalendar(1985, 2, 21).getTime();
        UserData data = new UserData();
        data.setEmail("bob@example.com");
        data.setUsername("bob");
        data.setPassword("s3cret pass");
        data.setBirthdate(birthdate);
        data.setExpertises(Collections.singletonList(expertise));

        UserResult subscribed = await(listener -> users.subscribe(data, listener));
        // ResultCode.OK is boxed so that assertEquals compares two Integer objects.
        assertEquals(Integer.valueOf(ResultCode.OK), subscribed.getCode());
        User user = subscribed.getUser();
        assertEquals("bob", user.getUsername());
        assertNotNull(user.getToken());
        assertEquals(birthdate, user.getBirthdate());
        // The answer carries the expertise's name, although only its id was sent.
        assertEquals(firstExpertise.get("name"), user.getExpertises().get(0).getName());
        // The newest stored user is the last one in the server's list.
        Map<String, Object> stored = StubServer.start().users().get(StubServer.start().users().size() - 1);
        assertEquals("bob@example.com", stored.get("email"));
        assertEquals("1985-03-21", stored.get("birthdate"));
        // The stored password must differ from the one that was typed.
        assertNotEquals("s3cret pass", stored.get("password"));

        UserConnectionData connection = new UserConnectionData();
        connection.setEmail("bob@example.com");
        connection.setPassword("s3cret pass");
        UserResult connected = await(listener -> users.connection(connection, listener));
        assertEquals(Integer.valueOf(ResultCode.OK), connected.getCode());
        // The same id shows that the connection found the user who was just subscribed.
        assertEquals(user.getId(), connected.getUser().getId());
        assertEquals("bob@example.com", connected.getUser().getEmail());

        connection.setPassword("another pass");
        // The explicit <UserResult> lets the result of await be used directly in the chained call.
        assertEquals(Integer.valueOf(ResultCode.WRONG_EMAIL_OR_PASSWORD), this.<UserResult>await(listener -> users.connection(connection, listener)).getCode());
    }
}
