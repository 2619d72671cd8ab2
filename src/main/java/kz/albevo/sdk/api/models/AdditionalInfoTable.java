/*
 * Reads and builds a FlatBuffers table holding one boolean flag and twenty-two string fields of
 * profile data. To read, getRootAsAdditionalInfoTable finds the root table through the offset
 * stored at the buffer's position and binds it with __init. Each accessor then looks up its vtable
 * slot and returns false or null when the field is absent. To build, the caller first creates
 * every string in the same FlatBufferBuilder, then calls createAdditionalInfoTable or the
 * start/add/end methods, and passes the returned offset on to the builder. Writer slot n and
 * reader vtable offset 4 + 2n must stay paired.
 */
package kz.albevo.sdk.api.models;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The buffer and table start are held in the inherited bb and bb_pos fields, so an instance reads
 * only the one table it was last bound to.
 */
final class AdditionalInfoTable extends Table {
  public static AdditionalInfoTable getRootAsAdditionalInfoTable(ByteBuffer _bb) { return getRootAsAdditionalInfoTable(_bb, new AdditionalInfoTable()); }
  /**
   * This sets the caller's buffer to little-endian in place. The int at the current position is an
   * offset relative to that position, so position 0 with a stored 12 puts the table at byte 12.
   */
  public static AdditionalInfoTable getRootAsAdditionalInfoTable(ByteBuffer _bb, AdditionalInfoTable obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__init(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  /**
   * Rebinding through __init lets one instance be reused across many tables or buffers without
   * allocating.
   */
  public AdditionalInfoTable __init(int _i, ByteBuffer _bb) {
    bb_pos = _i;
    bb = _bb;
    return this;
  }

  /**
   * Vtable offset 4 is slot 0. When __offset gives 0, the field was omitted, for example because
   * it equalled its default, so false is returned. Any nonzero byte reads as true.
   */
  public boolean isDisabled() { int o = __offset(4); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * Each string getter uses vtable offset 4 + 2 × slot, so gender in slot 1 reads at 6 and
   * rateCount in slot 22 reads at 48. An absent field yields null, and each call decodes UTF-8
   * into a new String.
   */
  public String gender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * These ByteBuffer variants expose the raw UTF-8 bytes without decoding them, using an element
   * size of 1. They return null when the field is absent.
   */
  public ByteBuffer genderAsByteBuffer() { return __vector_as_bytebuffer(6, 1); }
  public String mapZoom() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mapZoomAsByteBuffer() { return __vector_as_bytebuffer(8, 1); }
  public String mapLongitude() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mapLongitudeAsByteBuffer() { return __vector_as_bytebuffer(10, 1); }
  public String mapLatitude() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mapLatitudeAsByteBuffer() { return __vector_as_bytebuffer(12, 1); }
  public String name() { int o = __offset(14); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer nameAsByteBuffer() { return __vector_as_bytebuffer(14, 1); }
  public String alias() { int o = __offset(16); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer aliasAsByteBuffer() { return __vector_as_bytebuffer(16, 1); }
  public String address() { int o = __offset(18); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer addressAsByteBuffer() { return __vector_as_bytebuffer(18, 1); }
  public String biography() { int o = __offset(20); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer biographyAsByteBuffer() { return __vector_as_bytebuffer(20, 1); }
  public String createdAt() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer createdAtAsByteBuffer() { return __vector_as_bytebuffer(22, 1); }
  public String profileLogo() { int o = __offset(24); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer profileLogoAsByteBuffer() { return __vector_as_bytebuffer(24, 1); }
  public String profileLink() { int o = __offset(26); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer profileLinkAsByteBuffer() { return __vector_as_bytebuffer(26, 1); }
  public String whatsappPhones() { int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer whatsappPhonesAsByteBuffer() { return __vector_as_bytebuffer(28, 1); }
  public String viberPhones() { int o = __offset(30); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer viberPhonesAsByteBuffer() { return __vector_as_bytebuffer(30, 1); }
  /**
   * The phone fields are single strings, not vectors, and any separator format inside them is left
   * to the caller.
   */
  public String phones() { int o = __offset(32); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer phonesAsByteBuffer() { return __vector_as_bytebuffer(32, 1); }
  public String icq() { int o = __offset(34); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer icqAsByteBuffer() { return __vector_as_bytebuffer(34, 1); }
  public String skype() { int o = __offset(36); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer skypeAsByteBuffer() { return __vector_as_bytebuffer(36, 1); }
  public String mailruAgent() { int o = __offset(38); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer mailruAgentAsByteBuffer() { return __vector_as_bytebuffer(38, 1); }
  public String website() { int o = __offset(40); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer websiteAsByteBuffer() { return __vector_as_bytebuffer(40, 1); }
  public String vk() { int o = __offset(42); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer vkAsByteBuffer() { return __vector_as_bytebuffer(42, 1); }
  public String facebook() { int o = __offset(44); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer facebookAsByteBuffer() { return __vector_as_bytebuffer(44, 1); }
  /**
   * rate and rateCount are stored as strings, so any numeric parsing happens outside this class.
   */
  public String rate() { int o = __offset(46); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer rateAsByteBuffer() { return __vector_as_bytebuffer(46, 1); }
  public String rateCount() { int o = __offset(48); return o != 0 ? __string(o + bb_pos) : null; }
  public ByteBuffer rateCountAsByteBuffer() { return __vector_as_bytebuffer(48, 1); }

  /**
   * Every int argument must be an offset returned by this same builder, usually from createString,
   * and made before this call, because the builder rejects creating objects while a table is open.
   * Passing 0 leaves that field out. The returned offset is ready for builder.finish or for use as
   * a child field.
   */
  public static int createAdditionalInfoTable(FlatBufferBuilder builder,
      boolean isDisabled,
      int gender,
      int mapZoom,
      int mapLongitude,
      int mapLatitude,
      int name,
      int alias,
      int address,
      int biography,
      int createdAt,
      int profileLogo,
      int profileLink,
      int whatsappPhones,
      int viberPhones,
      int phones,
      int icq,
      int skype,
      int mailruAgent,
      int website,
      int vk,
      int facebook,
      int rate,
      int rateCount) {
    // Slots run 0 to 22, so 23 vtable entries are reserved. Adding a slot beyond this count would
    // fail.
    builder.startTable(23);
    // Each add records its own slot number, so this call order changes only byte placement and
    // padding, not which field a value belongs to.
    AdditionalInfoTable.addFacebook(builder, facebook);
    AdditionalInfoTable.addVk(builder, vk);
    AdditionalInfoTable.addWebsite(builder, website);
    AdditionalInfoTable.addMailruAgent(builder, mailruAgent);
    AdditionalInfoTable.addSkype(builder, skype);
    AdditionalInfoTable.addIcq(builder, icq);
    AdditionalInfoTable.addPhones(builder, phones);
    AdditionalInfoTable.addViberPhones(builder, viberPhones);
    AdditionalInfoTable.addWhatsappPhones(builder, whatsappPhones);
    AdditionalInfoTable.addProfileLink(builder, profileLink);
    AdditionalInfoTable.addProfileLogo(builder, profileLogo);
    AdditionalInfoTable.addCreatedAt(builder, createdAt);
    AdditionalInfoTable.addBiography(builder, biography);
    AdditionalInfoTable.addAddress(builder, address);
    AdditionalInfoTable.addAlias(builder, alias);
    AdditionalInfoTable.addName(builder, name);
    AdditionalInfoTable.addMapLatitude(builder, mapLatitude);
    AdditionalInfoTable.addMapLongitude(builder, mapLongitude);
    AdditionalInfoTable.addMapZoom(builder, mapZoom);
    AdditionalInfoTable.addGender(builder, gender);
    // With the default builder settings, a false value equals the default and is not written;
    // readers still see false.
    AdditionalInfoTable.addIsDisabled(builder, isDisabled);
    AdditionalInfoTable.addRate(builder, rate);
    AdditionalInfoTable.addRateCount(builder, rateCount);
    return AdditionalInfoTable.endAdditionalInfoTable(builder);
  }

  /**
   * Used for manual building: call this, then any subset of the add methods in any order, then
   * endAdditionalInfoTable. No other object may be created between the start and end calls.
   */
  public static void startAdditionalInfoTable(FlatBufferBuilder builder) { builder.startTable(23); }
  /**
   * Under default settings, slot 0 is written only when the value differs from false.
   */
  public static void addIsDisabled(FlatBufferBuilder builder, boolean isDisabled) { builder.addBoolean(0, isDisabled, false); }
  /**
   * Offset 0 matches the default and is skipped, so passing 0 for any string field omits it rather
   * than storing an empty string.
   */
  public static void addGender(FlatBufferBuilder builder, int genderOffset) { builder.addOffset(1, genderOffset, 0); }
  public static void addMapZoom(FlatBufferBuilder builder, int mapZoomOffset) { builder.addOffset(2, mapZoomOffset, 0); }
  public static void addMapLongitude(FlatBufferBuilder builder, int mapLongitudeOffset) { builder.addOffset(3, mapLongitudeOffset, 0); }
  public static void addMapLatitude(FlatBufferBuilder builder, int mapLatitudeOffset) { builder.addOffset(4, mapLatitudeOffset, 0); }
  public static void addName(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(5, nameOffset, 0); }
  public static void addAlias(FlatBufferBuilder builder, int aliasOffset) { builder.addOffset(6, aliasOffset, 0); }
  public static void addAddress(FlatBufferBuilder builder, int addressOffset) { builder.addOffset(7, addressOffset, 0); }
  public static void addBiography(FlatBufferBuilder builder, int biographyOffset) { builder.addOffset(8, biographyOffset, 0); }
  public static void addCreatedAt(FlatBufferBuilder builder, int createdAtOffset) { builder.addOffset(9, createdAtOffset, 0); }
  public static void addProfileLogo(FlatBufferBuilder builder, int profileLogoOffset) { builder.addOffset(10, profileLogoOffset, 0); }
  public static void addProfileLink(FlatBufferBuilder builder, int profileLinkOffset) { builder.addOffset(11, profileLinkOffset, 0); }
  public static void addWhatsappPhones(FlatBufferBuilder builder, int whatsappPhonesOffset) { builder.addOffset(12, whatsappPhonesOffset, 0); }
  public static void addViberPhones(FlatBufferBuilder builder, int viberPhonesOffset) { builder.addOffset(13, viberPhonesOffset, 0); }
  public static void addPhones(FlatBufferBuilder builder, int phonesOffset) { builder.addOffset(14, phonesOffset, 0); }
  public static void addIcq(FlatBufferBuilder builder, int icqOffset) { builder.addOffset(15, icqOffset, 0); }
  public static void addSkype(FlatBufferBuilder builder, int skypeOffset) { builder.addOffset(16, skypeOffset, 0); }
  public static void addMailruAgent(FlatBufferBuilder builder, int mailruAgentOffset) { builder.addOffset(17, mailruAgentOffset, 0); }
  public static void addWebsite(FlatBufferBuilder builder, int websiteOffset) { builder.addOffset(18, websiteOffset, 0); }
  public static void addVk(FlatBufferBuilder builder, int vkOffset) { builder.addOffset(19, vkOffset, 0); }
  public static void addFacebook(FlatBufferBuilder builder, int facebookOffset) { builder.addOffset(20, facebookOffset, 0); }
  public static void addRate(FlatBufferBuilder builder, int rateOffset) { builder.addOffset(21, rateOffset, 0); }
  public static void addRateCount(FlatBufferBuilder builder, int rateCountOffset) { builder.addOffset(22, rateCountOffset, 0); }
  /**
   * endTable writes the vtable, reusing an identical one already in the builder when it finds one,
   * and returns the table's offset. It does not finish the buffer, and no field is checked here as
   * required.
   */
  public static int endAdditionalInfoTable(FlatBufferBuilder builder) {
    int o = builder.endTable();
    return o;
  }
}
