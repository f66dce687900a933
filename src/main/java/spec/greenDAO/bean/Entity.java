package spec.greenDAO.bean;

// Written in the form that greenDAO 2.1.0's generator gives (the generator project is not part of this repo).
/**
 * Entity mapped to table "ENTITY". One row per spec combination of a goods item (SelectSpec's
 * goodsDeatil); spec1..spec5 are the columns that MyDialog queries by type name.
 */
public class Entity {

    private Long id;
    private String spec1;
    private String spec2;
    private String spec3;
    private String spec4;
    private String spec5;
    private String sub_id;
    private String reserced;
    private String price;
    private String image;

    public Entity() {
    }

    public Entity(Long id, String spec1, String spec2, String spec3, String spec4, String spec5, String sub_id, String reserced, String price, String image) {
        this.id = id;
        this.spec1 = spec1;
        this.spec2 = spec2;
        this.spec3 = spec3;
        this.spec4 = spec4;
        this.spec5 = spec5;
        this.sub_id = sub_id;
        this.reserced = reserced;
        this.price = price;
        this.image = image;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getSpec1() { return spec1; }
    public void setSpec1(String spec1) { this.spec1 = spec1; }
    public String getSpec2() { return spec2; }
    public void setSpec2(String spec2) { this.spec2 = spec2; }
    public String getSpec3() { return spec3; }
    public void setSpec3(String spec3) { this.spec3 = spec3; }
    public String getSpec4() { return spec4; }
    public void setSpec4(String spec4) { this.spec4 = spec4; }
    public String getSpec5() { return spec5; }
    public void setSpec5(String spec5) { this.spec5 = spec5; }
    public String getSub_id() { return sub_id; }
    public void setSub_id(String sub_id) { this.sub_id = sub_id; }
    public String getReserced() { return reserced; }
    public void setReserced(String reserced) { this.reserced = reserced; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }


    /** Rows read back from the table compare by their data, so MyDialog drops repeated rows. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Entity)) return false;
        return java.util.Arrays.equals(values(), ((Entity) o).values());
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(values());
    }

    private Object[] values() {
        return new Object[]{spec1, spec2, spec3, spec4, spec5, sub_id, reserced, price, image};
    }

    @Override
    public String toString() {
        return "Entity{id=" + id + ", spec=" + spec1 + "/" + spec2 + "/" + spec3 + "/" + spec4 + "/" + spec5
                + ", sub_id=" + sub_id + ", reserced=" + reserced + ", price=" + price + ", image=" + image + "}";
    }

}
