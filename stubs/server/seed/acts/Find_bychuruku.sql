-- A product's 出入库 of a month (Fragment_Pro_Inout_Stock): the documents that put :productid into stock (:ftype 1) or took it
-- out (2) in month :fmonth (its stock changes, Db_KcBianDong, counted as the month ledger counts them), newest first;
-- churukucount = the count moved, churuku its text, kucun the stock after it.
with m as (select id, num_dj, coalesce(nullif(date_churuku, ''), nullif(createdate, '')) as d, ifnull(L1, 0) + ifnull(L2, 0) + ifnull(L3, 0) + ifnull(L4, 0) + ifnull(L5, 0) + ifnull(L6, 0) + ifnull(L7, 0) + ifnull(L8, 0) + ifnull(L9, 0) + ifnull(L10, 0) + ifnull(L11, 0) + ifnull(L12, 0) + ifnull(L13, 0) + ifnull(L14, 0) + ifnull(L15, 0) + ifnull(L16, 0) + ifnull(L17, 0) + ifnull(L18, 0) + ifnull(L19, 0) + ifnull(L20, 0) + ifnull(L21, 0) + ifnull(L22, 0) + ifnull(L23, 0) + ifnull(L24, 0) + ifnull(L25, 0) + ifnull(L26, 0) + ifnull(L27, 0) + ifnull(L28, 0) + ifnull(L29, 0) + ifnull(L30, 0) + ifnull(L31, 0) + ifnull(L32, 0) + ifnull(L33, 0) + ifnull(L34, 0) + ifnull(L35, 0) + ifnull(L36, 0) + ifnull(L37, 0) + ifnull(L38, 0) + ifnull(L39, 0) + ifnull(L40, 0) + ifnull(L41, 0) + ifnull(L42, 0) + ifnull(L43, 0) + ifnull(L44, 0) + ifnull(L45, 0) + ifnull(L46, 0) + ifnull(L47, 0) + ifnull(L48, 0) + ifnull(L49, 0) + ifnull(L50, 0) + ifnull(L51, 0) + ifnull(L52, 0) + ifnull(L53, 0) + ifnull(L54, 0) + ifnull(L55, 0) + ifnull(L56, 0) + ifnull(L57, 0) + ifnull(L58, 0) + ifnull(L59, 0) + ifnull(L60, 0) + ifnull(L61, 0) + ifnull(L62, 0) + ifnull(L63, 0) + ifnull(L64, 0) + ifnull(L65, 0) + ifnull(L66, 0) + ifnull(L67, 0) + ifnull(L68, 0) + ifnull(L69, 0) + ifnull(L70, 0) + ifnull(L71, 0) + ifnull(L72, 0) as n
        from Db_KcBianDong where comid = :comid and productid = :productid and ((type_dj = '0' and state_dj not in ('0', '1', '2', '9', '12', '13'))
        or (type_dj in ('1', '2', '3') and state_dj = '1')))
select json_group_array(json_object('num', ifnull(num_dj, ''), 'createdate', d, 'churukucount', printf('%g', abs(n)),
    'churuku', (case when n < 0 then '出库' else '入库' end) || printf('%g', abs(n)) || u, 'kucun', '库存:' || printf('%g', after) || u,
    'libraryname', '')) as data
    from (select m.*, (select total(k.n) from m k where k.d < m.d or (k.d = m.d and k.id <= m.id)) as after,
    (select unit1 from Db_Product where '' || id = :productid) as u from m
    where d is not null and substr(d, 1, 7) = :fmonth and ((:ftype = '2' and n < 0) or (:ftype = '1' and n > 0) or :ftype not in ('1', '2'))
    order by d desc)
