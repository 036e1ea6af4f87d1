package app.gson.converter;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

//对请求对象的转换
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  //json类型
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  //转换类型
  private static final Charset UTF8 = Charset.forName("UTF-8");

//  gson转换工具
  private final Gson gson;
//  类型适配器
  private final TypeAdapter<T> adapter;

//  构造
  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  /**
   * Serializes the whole value into memory before the request is built, so the body has a known
   * length and can be sent more than once.
   */
  @Override public RequestBody convert(T value) throws IOException {
    // The JSON writer must be closed before the bytes are read out, otherwise buffered characters
    // in the UTF-8 writer may be missing from the body.
    okio.Buffer buffer = new okio.Buffer();
    //定义字符写入器
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
    //创建json格式的写入器对象（ Creates a writer that will write JSON to the given sink. ）
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    //对对象进行序列化
    adapter.write(jsonWriter, value);
    //关闭流对象
    jsonWriter.close();
    //将创建好的json格式的writer对象写入到RequestBody构造中。Create a new {@code RequestBody} with the content
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
