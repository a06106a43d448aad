/*
 * Plain holder for rows of several tables. Each constructor sets only its own table's fields; the
 * rest stay null, and id stays 0. Callers must know which kind of row they hold, since the getters
 * for the other kinds return null.
 */
package welneno.com;

/**
 * One row of DBAdapter's tables: a contact (nome, telefone, grupo), a group (grupo), a message
 * (message, read) or a login (username, password, pin). Each constructor fills its own fields.
 */
public class Contacto {

    private long id;
    private String nome;
    private String telefone;
    private String grupo;
    private String message;
    private String read;
    private String username;
    private String password;
    private String pin;

    public Contacto() {
    }

    public Contacto(String telefone) {
        this.telefone = telefone;
    }

    /**
     * The int id widens to the long field.
     */
    public Contacto(int id, String grupo) {
        this.id = id;
        this.grupo = grupo;
    }

    /**
     * The int parameter is never read; any value gives the same object.
     */
    public Contacto(long id, String message, String read, int unused) {
        this.id = id;
        this.message = message;
        this.read = read;
    }

    public Contacto(long id, String username, String password, String pin) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.pin = pin;
    }

    /**
     * The trailing int is never read; without it, this signature would be (long, String, String,
     * String), the same as the login constructor's.
     */
    public Contacto(long id, String nome, String telefone, String grupo, int unused) {
        this.id = id;
        this.nome = nome;
        this.telefone = telefone;
        this.grupo = grupo;
    }

    public long getId() {
        return id;
    }

    /**
     * Takes an int although getId returns a long, so an id above Integer.MAX_VALUE cannot be set
     * here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getPin() {
        return pin;
    }
}
