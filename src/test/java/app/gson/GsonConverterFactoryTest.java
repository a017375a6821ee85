/*
 * Tests GsonConverterFactory through Retrofit's converter interface. One test round-trips a small
 * Item from JSON to fields and back to identical JSON, and checks the content type. The other
 * expects failures on trailing JSON and on a null Gson.
 */
package app.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.annotation.Annotation;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactoryTest {
    static class Item {
        String name;
        int count;
    }

    /**
     * Needed only as an argument to the factory methods; the base URL is never contacted.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();
    private final GsonConverterFactory factory = GsonConverterFactory.create();

    @SuppressWarnings("unchecked")
    @Test
    public void turnsJsonIntoAnObjectAndBack() throws Exception {
        // The cast is unchecked because the factory returns a wildcard converter; Item.class fixes
        // the actual type.
        Converter<ResponseBody, Item> in = (Converter<ResponseBody, Item>)
                factory.responseBodyConverter(Item.class, new Annotation[0], retrofit);
        Item item = in.convert(ResponseBody.create(MediaType.parse("application/json"), "{\"name\":\"lip\",\"count\":3}"));
        assertEquals("lip", item.name);
        assertEquals(3, item.count);

        Converter<Item, RequestBody> out = (Converter<Item, RequestBody>)
                factory.requestBodyConverter(Item.class, new Annotation[0], new Annotation[0], retrofit);
        RequestBody body = out.convert(item);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        assertEquals("{\"name\":\"lip\",\"count\":3}", buffer.readUtf8());
        // The charset is part of the expected media type, so the request converter must add it.
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void refusesTrailingContentAndMissingGson() {
        Converter<ResponseBody, Item> in = (Converter<ResponseBody, Item>)
                factory.responseBodyConverter(Item.class, new Annotation[0], retrofit);
        // {}{} is one valid object followed by more content; the converter must reject it instead
        // of reading only the first object.
        assertThrows(Exception.class,
                () -> in.convert(ResponseBody.create(MediaType.parse("application/json"), "{}{}")));
        assertThrows(NullPointerException.class, () -> GsonConverterFactory.createWith(null));
    }
}
